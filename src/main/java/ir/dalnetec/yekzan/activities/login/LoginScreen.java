/*
 * Login screen view that reads the cellphone number and country code, hands them to the presenter
 * and reacts to its callbacks. It toggles the progress spinner, opens the verify screen or shows
 * an error dialog. The view fields are assigned by LoginActivity_ before setupViews runs, and
 * setupViews builds the presenter, which builds the model and remote chain. Each callback returns
 * at once when stopped is set, so then no view work or navigation happens.
 */
package ir.dalnetec.yekzan.activities.login;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.loginverify.LoginVerifyActivity_;
import ir.dalnetec.yekzan.activities.register.RegisterActivity_;
import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.VerificationFlow;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class LoginScreen
        extends BaseActivity
        implements VerificationFlow.VerificationFinal
{
    private static final String TAG = LoginScreen.class.getSimpleName();

    /**
     * Bound by id in LoginActivity_.onViewChanged and null until then.
     */
    ProgressBar progressBar;
    EditTextPlus cellphoneInput;
    MaterialButton loginButton;
    CountryCodePicker countryPicker;
    RelativeLayout rootLayout;
    NestedScrollView frontPanel;

    /**
     * Created in setupViews, so onLoginClicked before setupViews would find it null.
     */
    private VerificationFlow.VerificationStage2 presenter;

    @Override
    public void showProgress()
    {
        if (stopped) return;
        // The presenter calls this before sending the request. The spinner replaces the button
        // until hideProgress.
        progressBar.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.GONE);
    }

    @Override
    public void onCodeSent()
    {
        if (stopped) return;
        // Reached after the server accepts the number. setForRegister(false) marks this as the login
        // path.
        LoginVerifyActivity_.builder(mContext).setForRegister(false).start();
    }

    @Override
    public void hideProgress()
    {
        if (stopped) return;
        loginButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    void onLoginClicked()
    {
        // The input text goes as is. An empty string is caught by the presenter, which shows a
        // field error instead of sending.
        presenter.sendCode(cellphoneInput.getTextString(), countryPicker.getSelectedCountryCodeAsInt());
    }

    void setupViews()
    {
        backPressType = BackPressType.Close;

        presenter = new LoginPresenterImpl();
        // Registering this screen as the final stage lets replies from the network reach the
        // callbacks below.
        presenter.next(this);

        // Scrolls the panel down to the login button whenever the layout changes.
        rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(
                    View view,
                    int left,
                    int top,
                    int right,
                    int bottom,
                    int oldLeft,
                    int oldTop,
                    int oldRight,
                    int oldBottom)
            {
                frontPanel.scrollTo(0, loginButton.getBottom());
            }
        });
        cellphoneInput.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The hint is cleared on the first tap and is not restored.
                cellphoneInput.setHint("");
            }
        });
    }

    @Override
    public void showFieldError(int messageId)
    {
        if (stopped) return;
        // Only the cellphone-required id is shown, as a field error. Any other message id is
        // ignored.
        if (messageId == R.string.cellphonerequired)
        {
            cellphoneInput.setError(getString(messageId));
        }
    }

    @Override
    public void onResult(final ResultMessage result)
    {
        if (stopped) return;

        String message;
        // Message text that parses to 503, or to 2, the code LoginRemoteImpl sends on a network
        // failure, is swapped for a localized string. Any other text, such as a server message, is
        // shown as is.
        if (StringUtils.parseIntSafe(result.getMessageText()) == 503)
        {
            message = getString(R.string.responsecode503);
        }
        else if (StringUtils.parseIntSafe(result.getMessageText()) == 2)
        {
            message = getString(R.string.errorloadingdata);
        }
        else
        {
            message = result.getMessageText();
        }

        // Every result that reaches this screen is treated as an error, so the dialog always uses
        // ResultStatus.Error.
        AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.error), message);
    }

    void openRegister()
    {
        RegisterActivity_.builder(mContext).start();
    }
}
