/*
 * Connects the verification view to its model. It creates the model in its constructor and
 * receives the view through next. It rejects an empty code before any request, shows progress
 * while verification runs, and forwards each outcome to the view, hiding progress afterwards.
 */
package ir.dalnetec.yekzan.activities.loginverify;

import android.text.TextUtils;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditFinal;
import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditStage1;
import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditStage2;
import ir.dalnetec.yekzan.model.ResultMessage;

public class LoginVerifyPresenter implements ProfileEditStage2 {
    ProfileEditFinal view;
    ProfileEditStage1 model;

    public LoginVerifyPresenter() {
        model = new LoginVerifyModel();

        model.next(this);
    }

    @Override
    public void next(ProfileEditFinal view) {
        this.view = view;
    }

    @Override
    public void resendCode() {
        model.resendCode();
    }

    @Override
    public void verifyCode(String code, boolean isForRegister) {
        // Null or empty codes stop here with a field error, so no progress is shown and no request
        // is sent.
        if (TextUtils.isEmpty(code)) {
            view.showFieldError(R.string.verifycoderequired);
        } else {
            // Progress is shown before the request and hidden again in onFailed or onLoggedIn.
            view.showProgress();
            model.verifyCode(code, isForRegister);
        }
    }

    @Override
    public void onFailed(ResultMessage error) {
        // The error dialog is shown before the verify button comes back from behind the progress
        // bar.
        view.showError(error);
        view.hideProgress();
    }

    @Override
    public void onLoggedIn() {
        view.onLoggedIn();
        view.hideProgress();
    }
}
