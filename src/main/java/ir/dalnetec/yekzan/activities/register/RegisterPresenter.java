/*
 * Checks the registration form and drives the view around the request. An empty field produces a
 * field error; otherwise progress is shown and the interactor is called. The constructor creates
 * the interactor and registers itself as that interactor's presenter, and next must supply the
 * view before submit or any reply. Both reply paths report to the view and then hide progress.
 */
package ir.dalnetec.yekzan.activities.register;

import android.text.TextUtils;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackFinal;
import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackStage1;
import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackStage2;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Business logic of the application stages.
 */

public class RegisterPresenter implements FeedbackStage2 {

    private FeedbackFinal view;
    private FeedbackStage1 interactor = new RegisterInteractor();

    public RegisterPresenter() {
        interactor.next(this);
    }

    @Override
    public void next(FeedbackFinal view) {
        this.view = view;
    }

    @Override
    public void onRegistered() {
        view.onRegisterSuccess();
        view.hideProgress();
    }

    @Override
    public void submit(int countryCode, String cellphone, String firstName) {
        // The cellphone is checked first, so when both fields are empty only its error shows;
        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(cellphone))
            view.showFieldError(R.string.cellphonerequired);
        else if (TextUtils.isEmpty(firstName))
            view.showFieldError(R.string.firstnamerequired);
        else {
            // Shows the progress bar and hides the button while the request runs. onRegistered or
            // onResult reverses this through hideProgress.
            view.showProgress();
            interactor.submit(countryCode, cellphone, firstName);
        }
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        view.onResult(resultMessage);
        view.hideProgress();
    }
}
