/*
 * Model stage of the login verification chain. It sits between the presenter and LoginRemoteImpl,
 * passing requests down and results up, and on success it saves the number and country code to
 * AppPreferences.
 */
package ir.dalnetec.yekzan.activities.login;

import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.interfaces.VerificationFlow;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Keeps the number and country code of the last request so that onCodeSent can store them once the
 * server accepts.
 */
public class LoginModelImpl implements VerificationFlow.VerificationStage1
{
    private VerificationFlow.VerificationStarter remote;
    private VerificationFlow.VerificationStage2 presenter;
    private String cellphone;
    private int countryCode;

    public LoginModelImpl()
    {
        remote = new LoginRemoteImpl();
        // Attaching itself lets the remote call onCodeSent and onResult back on this model.
        remote.attach(this);
    }

    @Override
    public void next(VerificationFlow.VerificationStage2 stage)
    {
        presenter = stage;
    }

    @Override
    public void onCodeSent()
    {
        AppPreferences.setCellphone(cellphone);
        AppPreferences.setCountryCode(countryCode);
        // presenter is null until next is called, so next must run before any reply arrives.
        presenter.onCodeSent();
    }

    @Override
    public void onResult(ResultMessage result)
    {
        presenter.onResult(result);
    }

    @Override
    public void sendCode(String cellphone, int countryCode)
    {
        this.cellphone = cellphone;
        this.countryCode = countryCode;

        remote.sendCode(cellphone, countryCode);
    }
}
