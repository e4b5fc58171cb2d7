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

    private PaymentStarter apiClient;
    private PaymentStage2 presenter;

    /**
     * The token is read once, here. A token changed later in AppConfig is not seen by this
     * instance.
     */
    public QuestionInteractor() {
        apiClient = new QuestionApiClient();
        apiClient.attach(this, AppConfig.getInstance().getToken());
    }

    @Override
    public void resume(long category, String question, long expertId) {
        apiClient.resume(category, question, expertId);
    }

    @Override
    public void next(PaymentStage2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReset() {
        apiClient.onReset();
    }

    @Override
    public void setEnabled(boolean hasCredit) {
        presenter.setEnabled(hasCredit);
    }

    @Override
    public void onSuccess(ResultMessage result) {
        presenter.onSuccess(result);
    }

    @Override
    public void onFailure(ResultMessage result) {
        presenter.onFailure(result);
    }

    @Override
    public void onTimeout(ResultMessage result) {
        presenter.onTimeout(result);
    }
}
