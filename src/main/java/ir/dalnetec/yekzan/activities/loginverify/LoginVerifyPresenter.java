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
    public void onStart() {
        model.onStart();
    }

    @Override
    public void setField(String fieldValue, boolean isForRegister) {
        // An empty code puts an error on the button and sends nothing.
        if (TextUtils.isEmpty(fieldValue)) {
            view.onProgress(R.string.verifycoderequired);
        } else {
            // The progress bar is shown before the request goes out.
            view.onCancel();
            model.setField(fieldValue, isForRegister);
        }
    }

    @Override
    public void onSuccess(ResultMessage result) {
        view.onSuccess(result);
        // Every result, including errors, ends by restoring the verify button.
        view.onSkip();
    }

    @Override
    public void onRetry() {
        view.onRetry();
        // Restores the button after the start screen has been opened.
        view.onSkip();
    }
}
