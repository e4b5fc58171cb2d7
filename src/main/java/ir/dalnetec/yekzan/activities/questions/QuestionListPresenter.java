package ir.dalnetec.yekzan.activities.questions;

import ir.dalnetec.yekzan.interfaces.QuestionListFlow;
import ir.dalnetec.yekzan.model.QuestionGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

/**
 * Adds the stored token to each request and passes results back to the controller. next must be
 * called before any response arrives, because controller is used unchecked.
 */
public class QuestionListPresenter implements QuestionListFlow.QuestionListStage1 {
    private QuestionListFlow.QuestionListStage2 controller;
    private QuestionListFlow.QuestionListStarter loader;

    public QuestionListPresenter() {
        loader = new QuestionListRemoteSource();
        loader.attach(this);
    }

    @Override
    public void next(QuestionListFlow.QuestionListStage2 controller) {
        this.controller = controller;
    }

    @Override
    public void onListLoaded(QuestionGrid result) {
        controller.onListRefreshed(result);
    }

    @Override
    public void requestPage(boolean myQuestions, int page, long categoryId, String key) {
        loader.submit(AppConfig.getInstance().getToken(), myQuestions, page, categoryId, key);
    }

    @Override
    public void onError(ResultMessage error) {
        controller.onError(error);
    }
}
