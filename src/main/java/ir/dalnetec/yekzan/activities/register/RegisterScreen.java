/*
 * Registration screen: it holds the form views, builds the presenter in setupViews, forwards the
 * form to it, and reacts through the FeedbackFinal callbacks. Each callback returns early once
 * stopped is set, so a reply that arrives after the screen stops changes no views and opens no
 * screen. Success opens the verification screen in register mode, and errors appear as field
 * errors or an error dialog.
 */
package ir.dalnetec.yekzan.activities.register;

import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.loginverify.LoginVerifyActivity_;
import ir.dalnetec.yekzan.activities.terms.TermsActivity_;
import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackFinal;
import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackStage2;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class RegisterScreen extends BaseActivity
        implements FeedbackFinal {

    FeedbackStage2 presenter;
    /**
     * This field and the view fields below are assigned by RegisterActivity_ when the layout is
     * set, and they are null before that.
     */
    EditTextPlus cellphoneField;

    EditTextPlus firstNameField;

    MaterialButton registerButton;

    CountryCodePicker countryPicker;

    ProgressBar progressBar;

    AppCompatTextView termsText;

    RelativeLayout rootLayout;

    NestedScrollView scrollView;

    void openLoginScreen() {
        LoginActivity_.createIntentBuilder(mContext).start();
    }

    @Override
    public void onRegisterSuccess() {
        if (stopped)
            return;
        LoginVerifyActivity_
                .builder(mContext)
                .setForRegister(true)
                .start();
    }

    @Override
    public void showProgress() {
        if (stopped)
            return;
        progressBar.setVisibility(View.VISIBLE);
        registerButton.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        if (stopped)
            return;
        registerButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    void openTerms() {
        TermsActivity_.intent(mContext).start();
    }

    void setupViews() {
        backPressType = BackPressType.Close;
        // The presenter is created and given this view here, before a click can reach
        // submitRegistration.
        presenter = new RegisterPresenter();
        presenter.next(this);
        // The terms string is parsed as HTML so that its markup shows as formatted text.
        termsText.setText(Html.fromHtml(getString(R.string.agree_to_term)));
        // Every layout change of the root scrolls down to the register button's bottom edge, which
        // keeps the button in view after a resize.
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scrollView.scrollTo(0, registerButton.getBottom());
            }
        });
        cellphoneField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint is cleared on the first tap, and nothing in this class restores it.
                cellphoneField.setHint("");
            }
        });
    }

    @Override
    public void showFieldError(int messageStringId) {
        if (stopped)
            return;
        EditTextPlus field;
        // Only the two required-field messages map to a field; any other id returns without
        // showing anything.
        switch (messageStringId) {
            case R.string.cellphonerequired:
                field = cellphoneField;
                break;
            case R.string.firstnamerequired:
                field = firstNameField;
                break;
            default:
                return;
        }
        field.setError(getString(messageStringId));
    }

    void submitRegistration() {
        // The field texts go to the presenter unchecked, and the presenter does the empty checks.
        presenter.submit(
                countryPicker.getSelectedCountryCodeAsInt(),
                cellphoneField.getTextString(),
                firstNameField.getTextString()
        );
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        if (stopped)
            return;

        // Text that parses to 2, as set when the call fails, shows the load-error string; any
        // other text, such as a parsed error body, is shown as it is.
        String message = StringUtils.parseIntSafe(resultMessage.getMessageText()) == 2
                ?
                getString(R.string.errorloadingdata)
                :
                resultMessage.getMessageText();

        AppUtils.showResultDialog(
                activity,
                ResultStatus.Error,
                getResources().getString(R.string.error),
                message
        );
    }
}
