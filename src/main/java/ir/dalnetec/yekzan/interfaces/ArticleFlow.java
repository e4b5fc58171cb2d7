/*
 * Declares four levels for loading one Article: ArticleStarter.attach takes the first stage,
 * requestArticle carries the token and the first id, and each stage's next takes the level after
 * it.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.Article;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Article callbacks chained through next; each stage can load an article by its id.
 */
public interface ArticleFlow {
    interface ArticleStarter {
        void attach(ArticleStage1 callback);

        void requestArticle(String token, long initialId);
    }

    interface ArticleStage1 {
        void onArticleLoaded(Article article);

        void next(ArticleStage2 callback);

        /**
         * Takes only an id, so requestArticle is the one place a token enters the flow.
         */
        void loadArticle(long articleId);

        void onResult(ResultMessage result);
    }

    interface ArticleStage2 {
        void onArticleRefreshed(Article article);

        void next(ArticleFinal callback);

        void loadArticle(long articleId);

        void onResult(ResultMessage result);
    }

    interface ArticleFinal {
        void onArticleFinal(Article article);

        void hideLoader();

        void showLoader();

        /**
         * Named apart from the stages' onResult, so a class that is both a stage and ArticleFinal
         * keeps two separate methods.
         */
        void onResultFinal(ResultMessage result);
    }
}
