/*
 * Sits between QuestionListFragment and QuestionListPresenter: page requests pass down to the
 * presenter, and loaded pages or errors come back up to the attached view.
 */
package ir.dalnetec.yekzan.activities.questions;

import ir.dalnetec.yekzan.interfaces.QuestionListFlow;
import ir.dalnetec.yekzan.model.QuestionGrid;
import ir.dalnetec.yekzan.model.ResultMessage;

public class QuestionListController implements QuestionListFlow.QuestionListStage2 {
    private QuestionListFlow.QuestionListStage1 presenter;
    private QuestionListFlow.QuestionListFinal view;

    public QuestionListController() {
        presenter = new QuestionListPresenter();
        presenter.next(this);
    }

    /**
     * Must be called before any result arrives, since onListRefreshed and onError call view
     * directly.
     */
    @Override
    public void next(QuestionListFlow.QuestionListFinal view) {
        this.view = view;
    }

    @Override
    public void onListRefreshed(QuestionGrid result) {
        view.onListFinal(result);
    }

    @Override
    public void requestPage(boolean myQuestions, int page, long categoryId, String key) {
        presenter.requestPage(myQuestions, page, categoryId, key);
    }

    @Override
    public void onError(ResultMessage error) {
        view.onError(error);
    }
}
