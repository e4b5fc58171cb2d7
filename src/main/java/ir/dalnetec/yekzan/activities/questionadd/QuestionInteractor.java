/*
 * Creates its own QuestionApiClient when constructed and attaches it with the token AppConfig
 * holds at that moment. Requests go down to that client, and each result comes straight back up to
 * the presenter set by next.
 */
package ir.dalnetec.yekzan.activities.questionadd;

import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentStage1;
import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentStage2;
import ir.dalnetec.yekzan.interfaces.PaymentFlow.PaymentStarter;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

/**
 * This relays calls between the API client and the presenter. next must be called before any
 * response comes back, because every callback uses presenter.
 */
public class QuestionInteractor implements PaymentStage1 {

    /**
     * Attached in the constructor, so every call from this instance uses the token read at
     * construction time.
     */
    private PaymentStarter apiClient;
    private PaymentStage2 presenter;

    public QuestionInteractor() {
        apiClient = new QuestionApiClient();
        // The client keeps this interactor as its callback target, so results come back through
        // the four on* methods below.
        apiClient.attach(this, AppConfig.getInstance().getToken());
    }

    @Override
    public void askQuestion(long category, String question, long expertId) {
        apiClient.askQuestion(category, question, expertId);
    }

    @Override
    public void next(PaymentStage2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void checkCredit() {
        apiClient.checkCredit();
    }

    @Override
    public void onCreditChecked(boolean hasCredit) {
        presenter.onCreditChecked(hasCredit);
    }

    @Override
    public void onAskFailed(ResultMessage result) {
        presenter.onAskFailed(result);
    }

    @Override
    public void onQuestionAsked(ResultMessage result) {
        presenter.onQuestionAsked(result);
    }

    @Override
    public void onCreditCheckFailed(ResultMessage result) {
        presenter.onCreditCheckFailed(result);
    }
}
