/*
 * Drives the question-asking screen: it shows the chosen expert, fills a category spinner, flags
 * an incomplete health profile, and sends the typed question with the selected category and
 * expertId. It is the view end of a chain that runs from QuestionPresenter through
 * QuestionInteractor to QuestionApiClient. initViews creates the presenter, attaches itself with
 * next, and starts a credit check. The presenter then calls back here through the preloader and
 * progress toggles and the success and failure callbacks. Most callbacks return at once when
 * stopped is set, so replies that arrive late do not touch the views.
 */
package ir.dalnetec.yekzan.activities.questionadd;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.adapters.CategoryAdapter;
import ir.dalnetec.yekzan.activities.membersttings.MedicalRecordActivity_;
import ir.dalnetec.yekzan.activities.questions.AllQuestionActivity_;
import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.CategoryCallback;
import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentFinal;
import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentStage2;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.QuestionCreditDialog;
import ir.dalnetec.yekzan.utility.helper.StringUtils;
import ir.dalnetec.yekzan.utility.helper.TeamListRequest;

import java.util.List;

public class AskQuestionBaseActivity extends BaseActivity implements PaymentFinal {

    private static final String TAG = AskQuestionBaseActivity.class.getSimpleName();

    /**
     * Set from the launch extras. expertId 0 means no expert was chosen, and it is sent unchanged
     * with the question.
     */
    long expertId;
    String expertPicturePath;
    String expertNameText;

    /**
     * AskQuestionActivity_.onViewChanged assigns all of these before initViews runs.
     */
    EditTextPlus questionInput;
    MaterialButton addQuestionButton;
    ProgressBar progressBar;
    AppCompatSpinner categorySpinner;
    AppCompatTextView counterText;
    LinearLayoutCompat expertContainer;
    CircleImageView profileImage;
    AppCompatTextView expertNameView;
    LinearLayoutCompat preLoader;
    LinearLayoutCompat retryPanel;
    MaterialButton retryButton;
    LinearLayoutCompat completeProfilePanel;
    NestedScrollView scrollView;
    LinearLayoutCompat mainLayout;

    /**
     * Created in initViews and null before that, so onRetry and submitQuestion depend on initViews
     * having run.
     */
    private PaymentStage2 presenter;
    /**
     * The server list with a placeholder inserted at index 0. It is set only when the categories
     * arrive.
     */
    private List<Category> categories;

    private void setupCategories() {
        // The spinner's initial selection is position 0, which is the placeholder added in
        // onCategories.
        CategoryAdapter adapter = new CategoryAdapter(mContext, R.layout.spinner_item_category_filter, categories);
        categorySpinner.setAdapter(adapter);
    }

    private void loadCategories() {
        TeamListRequest request = new TeamListRequest(30, "questionandanswer");
        request.loadCategories(new CategoryCallback() {
            @Override
            public void onCategories(List<Category> result) {
                categories = result;

                // Placeholder entry shown before a category is picked
                Category category = new Category();
                // Id 0 is the value submitQuestion sends while this entry stays selected, and the
                // presenter rejects category 0 with validation_category.
                category.setId(0L);
                category.setTitle(mContext.getString(R.string.select_category));
                // Inserting at index 0 changes the list object returned by the request, so that
                // list must support add.
                categories.add(0, category);

                setupCategories();
            }

            @Override
            public void onResult(ResultMessage result) {
                String message;
                // The message text carries a numeric code. Code 2 shows the generic loading-error
                // string, and any other text is shown as received.
                int code = StringUtils.parseIntSafe(result.getMessageText());
                if (code == 2) {
                    message = getString(R.string.errorloadingdata);
                } else {
                    message = result.getMessageText();
                }
                AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.category_error), message);
            }
        });
    }

    /**
     * If there is no health info at all, the complete-profile panel is shown. Otherwise the panel
     * shows only when more than three of the seven checked fields are null. For example, a missing
     * pregnant, birthYear, height and weight gives count 4, so the panel shows; with three missing
     * it is left alone.
     */
    private void checkProfileCompletion() {
        if (AppConfig.getInstance().getHealthInfo() == null) {
            completeProfilePanel.setVisibility(View.VISIBLE);
        } else {
            // Count the health fields that are still missing
            int count = 0;
            if (AppConfig.getInstance().getHealthInfo().getPregnant() == null) {
                count++;
            }
            if (AppConfig.getInstance().getHealthInfo().getBirthYear() == null) {
                count++;
            }
            if (AppConfig.getInstance().getHealthInfo().getCommonDesc() == null) {
                count++;
            }
            if (AppConfig.getInstance().getHealthInfo().getDisease() == null) {
                count++;
            }
            if (AppConfig.getInstance().getHealthInfo().getHeight() == null) {
                count++;
            }
            if (AppConfig.getInstance().getHealthInfo().getWeight() == null) {
                count++;
            }
            if (AppConfig.getInstance().getHealthInfo().getMarried() == null) {
                count++;
            }

            // The panel is never hidden here, so when three or fewer fields are missing it keeps
            // the visibility the layout gave it.
            if (count > 3) {
                completeProfilePanel.setVisibility(View.VISIBLE);
            }
        }
    }

    void initViews() {
        backPressType = BackPressType.Back;
        // next(this) must come before checkCredit, which at once calls showPreloader on the view to
        // show the preloader.
        ViewCompat.setLayoutDirection(questionInput, ViewCompat.LAYOUT_DIRECTION_RTL);
        presenter = new QuestionPresenter();
        presenter.next(this);
        presenter.checkCredit();
        checkProfileCompletion();

        // The credit check and the category request both answer asynchronously, so their callbacks
        // can arrive in either order.
        loadCategories();
        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The fixed limit 600 is followed by the current length, so typing 42 characters
                // shows "600/42".
                String string = "600/" + editable.toString().length();
                counterText.setText(string);
            }
        });

        // A positive id shows the expert's picture and name from the extras. An id of 0 or below
        // hides the whole expert row.
        if (expertId > 0) {
            AppUtils.loadImage(mContext, profileImage, expertPicturePath);
            expertNameView.setText(expertNameText);
        } else {
            expertContainer.setVisibility(View.GONE);
        }

        mainLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // Each relayout of the main layout scrolls the scroll view to the bottom edge of
                // the submit button.
                scrollView.scrollTo(0, addQuestionButton.getBottom());
            }
        });
    }

    void goBack() {
        super.onBackPressed();
    }

    void onRetry() {
        // This goes back through the presenter, which shows the preloader, and showPreloader hides
        // the retry panel before the new request starts.
        presenter.checkCredit();
    }

    void submitQuestion() {
        // Category 0 is sent when nothing is selected, and the presenter rejects it.
        long selectedCategory = 0;
        Category refCategory = (Category) categorySpinner.getSelectedItem();
        if (refCategory != null)
            selectedCategory = refCategory.getId();
        presenter.askQuestion(selectedCategory, questionInput.getTextValue(), expertId);
    }

    @Override
    public void showProgress() {
        // These calls come from network callbacks, so they do nothing once the activity has
        // stopped.
        if (stopped) return;

        progressBar.setVisibility(View.VISIBLE);
        // The button and the progress bar swap places, so the button cannot be pressed again while
        // a request is running.
        addQuestionButton.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        if (stopped) return;

        progressBar.setVisibility(View.GONE);
        addQuestionButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPreloader() {
        if (stopped) return;

        // This is where the retry panel is cleared when onRetry starts a new check.
        retryPanel.setVisibility(View.GONE);
        preLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePreloader() {
        if (stopped) return;

        preLoader.setVisibility(View.GONE);
    }

    void openMedicalRecord() {
        MedicalRecordActivity_.intentBuilder(mContext).start();
    }

    /**
     * With hasCredit false, a credit dialog is built using expertId.
     */
    @Override
    public void onCreditChecked(boolean hasCredit) {
        if (stopped) return;

        // Every completed check hides the retry panel, whether or not there is credit.
        retryPanel.setVisibility(View.GONE);
        if (!hasCredit) {
            new QuestionCreditDialog.Builder()
                    .setQuestionId(expertId)
                    .setActivity(activity)
                    .build();
        }
    }

    @Override
    public void showFieldError(int messageId) {
        // A missing category only gets a dialog. Any other message id is also set as the error on
        // the question input, because the presenter's only other field error is an empty question.
        if (messageId == R.string.validation_category) {
            AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.error), getString(R.string.validation_category));
        } else {
            AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.error), getString(messageId));
            questionInput.setError(getString(messageId));
        }
    }

    @Override
    public void onAskFailed(ResultMessage result) {
        if (stopped) return;

        // The API client encodes 401 as the text "401". It logs the user out and shows nothing
        // else.
        if (StringUtils.parseIntSafe(result.getMessageText()) == 401) {
            logout();
            return;
        }

        String message;
        int code = StringUtils.parseIntSafe(result.getMessageText());
        // Code 2 comes from a network failure in the API client, and 503 from a
        // service-unavailable reply; both map to fixed strings. Any other text is shown as the
        // server sent it, unless the data says "nocredit", which opens the start screen instead of
        // a dialog.
        if (code == 2) {
            message = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(result.getMessageText()) == 503) {
            message = getString(R.string.responsecode503);
        } else {
            if (result.getData() != null && result.getData().toString().equals("nocredit")) {
                openStartScreen();
                return;
            }
            message = result.getMessageText();
        }
        AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.error), message);
    }

    @Override
    public void onQuestionAsked(ResultMessage result) {
        if (stopped) return;

        // The input is cleared before the success dialog. Dismissing the dialog opens the question
        // list with its withMyData flag set.
        questionInput.setText("");
        AppUtils.showResultDialogWithListener(activity, ResultStatus.Success, getString(R.string.done), result.getMessageText(), new Dismissible() {
            @Override
            public void dismiss() {
                AllQuestionActivity_.intentBuilder(mContext)
                        .withMyData(true)
                        .start();
            }
        });
    }

    /**
     * This receives credit-check errors. It shows a toast and the retry panel; onRetry repeats the
     * check and hides that panel again in showPreloader.
     */
    @Override
    public void onCreditCheckFailed(ResultMessage result) {
        if (stopped) return;

        if (StringUtils.parseIntSafe(result.getMessageText()) == 401) {
            logout();
            return;
        }

        String message;
        int code = StringUtils.parseIntSafe(result.getMessageText());
        if (code == 2) {
            message = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(result.getMessageText()) == 503) {
            message = getString(R.string.responsecode503);
        } else {
            message = result.getMessageText();
        }
        // Unlike onAskFailed, this shows a toast rather than a dialog and has no nocredit branch.
        // The retry panel stays visible until the next check starts.
        ContextUtils.showToast(mContext, message);
        retryPanel.setVisibility(View.VISIBLE);
    }
}
