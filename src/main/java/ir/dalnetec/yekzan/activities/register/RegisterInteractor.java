/*
 * Middle stage of the registration flow: it forwards the presenter's submit to a remote source
 * that it creates and attaches to itself, and it routes that source's replies back to the
 * presenter. On success it stores the submitted cellphone and the returned member id in app
 * preferences before telling the presenter. next must set the presenter before any reply arrives.
 */
package ir.dalnetec.yekzan.activities.register;

import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackStage1;
import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackStage2;
import ir.dalnetec.yekzan.interfaces.FeedbackFlow.FeedbackStarter;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Implementation of the application stages.
 */

public class RegisterInteractor implements FeedbackStage1 {

    private FeedbackStage2 presenter;
    private String cellphone;

    private FeedbackStarter repository = new RegisterRemoteSource();

    public RegisterInteractor() {
        repository.attach(this);
    }

    @Override
    public void next(FeedbackStage2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRegistered(long memberId) {
        AppPreferences.setCellphone(cellphone);
        AppPreferences.setMemberId(memberId);

        presenter.onRegistered();
    }

    @Override
    public void submit(int countryCode, String cellphone, String firstName) {
        // Kept so that onRegistered can store the number that was sent with this request.
        this.cellphone = cellphone;

        repository.submit(countryCode, cellphone, firstName);
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        presenter.onResult(resultMessage);
    }
}
