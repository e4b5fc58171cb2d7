/*
 * Middle stage between presenter and network: loadArticle passes the id and the AppConfig token to
 * the remote source, and each result is forwarded to the listener set through next. The
 * constructor attaches itself to its own remote source, so the return path exists before any
 * request. next must run before a response arrives, since both callbacks call listener directly.
 */
package ir.dalnetec.yekzan.activities.articledetails;

import ir.dalnetec.yekzan.interfaces.ArticleFlow;
import ir.dalnetec.yekzan.model.Article;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class ArticleDetailsModel implements ArticleFlow.ArticleStage1{

    private ArticleFlow.ArticleStage2 listener;
    private ArticleFlow.ArticleStarter remoteSource;
    public ArticleDetailsModel() {
        this.remoteSource = new ArticleDetailsRemoteSource();
        this.remoteSource.attach(this);
    }

    @Override
    public void next(ArticleFlow.ArticleStage2 listener) {
        this.listener = listener;
    }

    @Override
    public void onArticleLoaded(Article article) {
        listener.onArticleRefreshed(article);
    }

    @Override
    public void onResult(ResultMessage result) {
        listener.onResult(result);
    }

    @Override
    public void loadArticle(long id) {
        remoteSource.requestArticle(AppConfig.getInstance().getToken(), id);
    }

}
