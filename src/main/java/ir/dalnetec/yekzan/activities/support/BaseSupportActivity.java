/*
 * Support-request screen: the user picks a category from a spinner and types a question.
 * Submitting builds a tagged string that SupportPresenter validates and passes down through
 * SupportModel and SupportApiClient. Results come back through the AvatarUploadFinal callbacks,
 * which swap the progress bar with the add button and show dialogs. A 401 failure logs the user
 * out, and a success clears the text and goes back. The subclass binds the view fields before
 * setupViews runs, and presenter exists only after setupViews.
 */
package ir.dalnetec.yekzan.activities.support;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.membersttings.MedicalRecordActivity_;
import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.AvatarUploadFlow;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class BaseSupportActivity extends BaseActivity implements AvatarUploadFlow.AvatarUploadFinal
{
    private static final String TAG = BaseSupportActivity.class.getSimpleName();
    ProgressBar progressBar;
    EditTextPlus questionInput;
    MaterialButton addButton;
    AppCompatSpinner categorySpinner;
    AppCompatTextView counterText;
    NestedScrollView scrollView;
    LinearLayoutCompat mainLayout;
    /**
     * Created in setupViews, which also builds the model and API client behind it, so
     * submitQuestion needs setupViews to have run.
     */
    private AvatarUploadFlow.AvatarUploadStage2 presenter;

    private void populateCategories()
    {
        // Entries come from the support_activity array; submitQuestion compares the selection
        // against its first entry.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                R.layout.spinner_item_category_filter, getResources().getStringArray(R.array.support_activity));
        categorySpinner.setAdapter(adapter);
    }

    void setupViews()
    {
        // The presenter wires itself to its model in its constructor; next then points it at this
        // activity for results.
        presenter = new SupportPresenter();
        presenter.next(this);
        backPressType = BackPressType.Back;
        ViewCompat.setLayoutDirection(questionInput, View.LAYOUT_DIRECTION_RTL);
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Shows "600/" followed by the current length, so 12 typed characters give
                // "600/12".
                counterText.setText("600/" + s.toString().length());
            }
        });
        mainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom)
            {
                // After every layout change the scroll view jumps to the add button's bottom edge,
                // keeping the button in view.
                scrollView.scrollTo(0, addButton.getBottom());
            }
        });
        populateCategories();
    }

    void goBack()
    {
        super.onBackPressed();
    }

    void submitQuestion()
    {
        String selectedItem = (String) categorySpinner.getSelectedItem();
        // With the first spinner entry selected, the raw question is sent untagged, so the
        // presenter shows questionrequired if it is empty and validation_category for other text
        // lacking the "|-|" tag.
        if (selectedItem.equals(getResources().getStringArray(R.array.support_activity)[0]))
        {
            presenter.sendSupportRequest(questionInput.getTextString());
            return;
        }
        // With a real category but no text, an empty string is sent so the presenter reports
        // questionrequired.
        if (TextUtils.isEmpty(questionInput.getTextString()))
        {
            presenter.sendSupportRequest("");
            return;
        }
        // For category "A" and text "hi" this sends "|-| A : hi", which passes both presenter
        // checks.
        presenter.sendSupportRequest("|-| " + selectedItem + " : " + questionInput.getTextString());
    }

    //region AvatarUploadFinal
    @Override
    public void showProgress()
    {
        // Once the activity is stopped, results that arrive late leave the views untouched. The
        // same guard is in hideProgress, onSupportFailed and onSupportSent.
        if (stopped)
        {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress()
    {
        if (stopped)
        {
            return;
        }
        progressBar.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
    }
    //endregion

    void openMedicalRecord()
    {
        MedicalRecordActivity_.intentBuilder(mContext).start();
    }

    @Override
    public void showFieldError(int messageResId)
    {
        // The category error shows only a dialog; any other message also marks questionInput with
        // the same error text.
        if (messageResId == R.string.validation_category)
        {
            AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.error),
                    getString(R.string.validation_category));
        }
        else
        {
            AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.error),
                    getString(messageResId));
            questionInput.setError(getString(messageResId));
        }
    }

    @Override
    public void onSupportFailed(ResultMessage result)
    {
        if (stopped)
        {
            return;
        }
        String message = "";
        // The message text carries a numeric code in these cases: SupportApiClient puts "401" or
        // "503" there for those statuses and "2" on a network failure, and any other text is shown
        // as it is.
        if (StringUtils.parseIntSafe(result.getMessageText()) == 401)
        {
            // Logs out without showing a dialog.
            logout();
            return;
        }
        if (StringUtils.parseIntSafe(result.getMessageText()) == 2)
        {
            message = getString(R.string.errorloadingdata);
        }
        else if (StringUtils.parseIntSafe(result.getMessageText()) == 503)
        {
            message = getString(R.string.responsecode503);
        }
        else
        {
            message = result.getMessageText();
        }
        AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.error), message);
    }

    @Override
    public void onSupportSent(ResultMessage message)
    {
        if (stopped)
        {
            return;
        }
        // The question is cleared before the dialog, and dismissing the dialog leaves the screen
        // through goBack.
        questionInput.setText("");
        AppUtils.showResultDialogWithListener(activity, ResultStatus.Success, getString(R.string.done),
                message.getMessageText(), new Dismissible() {
                    @Override
                    public void dismiss()
                    {
                        goBack();
                    }
                });
    }
}
