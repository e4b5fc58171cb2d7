package ir.dalnetec.yekzan.activities.login;

import android.text.TextUtils;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.VerificationFlow;
import ir.dalnetec.yekzan.model.ResultMessage;

public class LoginPresenterImpl implements VerificationFlow.VerificationStage2
{
    private VerificationFlow.VerificationStage1 model;
    private VerificationFlow.VerificationFinal view;

    public LoginPresenterImpl()
    {
        model = new LoginModelImpl();
        model.next(this);
    }

    @Override
    public void next(VerificationFlow.VerificationFinal screen)
    {
        this.view = screen;
    }

    @Override
    public void onCodeSent()
    {
        // hideProgress follows onCodeSent so that the button hidden by showProgress is shown again.
        view.onCodeSent();
        view.hideProgress();
    }

    @Override
    public void onResult(ResultMessage result)
    {
        view.onResult(result);
        view.hideProgress();
    }

    @Override
    public void sendCode(String cellNumber, int countryCode)
    {
        // An empty number reports an error and sends nothing. showProgress is skipped, so the button
        // stays visible.
        if (TextUtils.isEmpty(cellNumber))
        {
            view.showFieldError(R.string.cellphonerequired);
            return;
        }
        view.showProgress();
        model.sendCode(cellNumber, countryCode);
    }
}
