/*
 * Sits between the presenter and the network remote, forwarding load requests down and passing
 * loaded questions and error results back up. The remote is built and started with the token when
 * the model is constructed, and next must set the presenter before any callback arrives.
 */
package ir.dalnetec.yekzan.activities.questiondetails;

import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailStage1;
import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailStage2;
import ir.dalnetec.yekzan.interfaces.QuestionDetailFlow.QuestionDetailStarter;
import ir.dalnetec.yekzan.model.Question;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class QuestionDetailsModel implements QuestionDetailStage1 {


    private QuestionDetailStage2 presenter;
    private QuestionDetailStarter remote = new QuestionDetailsRemote();

    public QuestionDetailsModel() {

        // The token is what QuestionDetailsRemote stores and hands to
        // getClientWithToken.
        remote.start(this, AppConfig.getInstance().getToken());

    }

    @Override
    public void next(QuestionDetailStage2 presenter){
        this.presenter = presenter;
    }

    @Override
    public void onQuestionLoaded(Question question) {
        presenter.onQuestionRefreshed(question);
    }

    @Override
    public void markNotificationRead(long id) {
        // Reads the token at call time, while question loads use the token saved at construction.
        ServiceApiCalls.markNotificationRead(AppConfig.getInstance().getToken(), id);
    }

    @Override
    public void loadQuestion(long id) {
        remote.loadQuestion(id);
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        presenter.onResult(resultMessage);
    }
}
