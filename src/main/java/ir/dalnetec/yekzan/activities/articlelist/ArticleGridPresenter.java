/*
 * Passes page requests from the fragment to the interactor and sends answers back to the fragment
 * unchanged. The constructor builds the interactor and registers this presenter on it at once. The
 * fragment must call next before a request is made, or answers have no view to reach.
 */
package ir.dalnetec.yekzan.activities.articlelist;

import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListFinal;
import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListStage1;
import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListStage2;
import ir.dalnetec.yekzan.model.ArticleGrid;
import ir.dalnetec.yekzan.model.ResultMessage;

public class ArticleGridPresenter implements ArticleListStage2 {
    private ArticleListFinal view;
    private ArticleListStage1 interactor;

    public ArticleGridPresenter() {
        interactor = new ArticleGridInteractor();
        interactor.next(this);
    }

    @Override
    public void requestPage(long catId, int page, String key) {
        interactor.requestPage(catId, page, key);
    }

    @Override
    public void next(ArticleListFinal view) {
        this.view = view;
    }

    @Override
    public void onListRefreshed(ArticleGrid articleGrid) {
        view.onListFinal(articleGrid);
    }

    @Override
    public void onError(ResultMessage message) {
        view.onError(message);
    }
}
