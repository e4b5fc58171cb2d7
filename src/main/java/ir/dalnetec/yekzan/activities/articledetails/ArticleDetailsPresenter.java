/*
 * Links the view and the model: the constructor creates the model and registers itself, and next
 * attaches the view. loadArticle shows the loader and then asks the model. A loaded article goes
 * to onArticleFinal without hiding the loader, which the WebView hides later; an error goes to
 * onResultFinal and then hideLoader.
 */
package ir.dalnetec.yekzan.activities.articledetails;

import ir.dalnetec.yekzan.interfaces.ArticleFlow;
import ir.dalnetec.yekzan.model.Article;
import ir.dalnetec.yekzan.model.ResultMessage;

public class ArticleDetailsPresenter implements ArticleFlow.ArticleStage2 {

    private ArticleFlow.ArticleFinal view;
    private ArticleFlow.ArticleStage1 model;

    ArticleDetailsPresenter() {
        this.model = new ArticleDetailsModel();
        model.next(this);
    }

    @Override
    public void next(ArticleFlow.ArticleFinal view) {
        this.view = view;
    }

    @Override
    public void onArticleRefreshed(Article article) {
        view.onArticleFinal(article);
    }

    @Override
    public void onResult(ResultMessage result) {
        view.onResultFinal(result);
        view.hideLoader();
    }

    @Override
    public void loadArticle(long id) {
        view.showLoader();
        model.loadArticle(id);
    }

}
