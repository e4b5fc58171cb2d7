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
    public void onRetry()
    {
        // onFinish follows onRetry so that the button hidden by onCancel is shown again.
        view.onRetry();
        view.onFinish();
    }

    @Override
    public void onResult(ResultMessage result)
    {
        view.onResult(result);
        view.onFinish();
    }

    @Override
    public void sendCode(String cellNumber, int countryCode)
    {
        // An empty number reports an error and sends nothing. onCancel is skipped, so the button
        // stays visible.
        if (TextUtils.isEmpty(cellNumber))
        {
            view.onProgress(R.string.cellphonerequired);
            return;
        }
        view.onCancel();
        model.sendCode(cellNumber, countryCode);
    }
}
