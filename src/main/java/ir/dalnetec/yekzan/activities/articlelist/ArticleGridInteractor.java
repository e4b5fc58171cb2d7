/*
 * Forwards page requests to the remote source with the stored token and passes its answers on to
 * the presenter. The constructor attaches this object to the remote source. next must be called
 * before any answer arrives.
 */
package ir.dalnetec.yekzan.activities.articlelist;

import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListStage1;
import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListStage2;
import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListStarter;
import ir.dalnetec.yekzan.model.ArticleGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class ArticleGridInteractor implements ArticleListStage1 {
    private ArticleListStage2 presenter;
    private ArticleListStarter remoteSource = new ArticleGridRemoteDataSource();

    public ArticleGridInteractor() {
        this.remoteSource.attach(this);
    }

    @Override
    public void requestPage(long catId, int page, String key) {
        // The token is read on every request.
        remoteSource.requestList(AppConfig.getInstance().getToken(), catId, page, key);
    }

    @Override
    public void next(ArticleListStage2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onListLoaded(ArticleGrid articleGrid) {
        // A loaded list reaches the presenter as onListRefreshed.
        presenter.onListRefreshed(articleGrid);
    }

    @Override
    public void onError(ResultMessage message) {
        presenter.onError(message);
    }
}
