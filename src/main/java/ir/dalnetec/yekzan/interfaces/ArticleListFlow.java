/*
 * Declares four levels for paged ArticleGrid lists filtered by category and search key. The
 * starter takes the first stage through attach and the token with the first request, and each
 * stage's next takes the level after it.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ArticleGrid;
import ir.dalnetec.yekzan.model.ResultMessage;

public interface ArticleListFlow {
    interface ArticleListStarter {
        void attach(ArticleListStage1 callback);

        void requestList(String token, long category, int page, String key);
    }

    interface ArticleListStage1 {
        /**
         * Stages can ask for another page with the same category and search key.
         */
        void requestPage(long category, int page, String key);

        void next(ArticleListStage2 callback);

        void onListLoaded(ArticleGrid result);

        void onError(ResultMessage error);
    }

    interface ArticleListStage2 {
        /**
         * Takes the same category, page and key as ArticleListStage1.requestPage, and no token is
         * passed past the starter.
         */
        void requestPage(long category, int page, String key);

        void next(ArticleListFinal callback);

        void onListRefreshed(ArticleGrid result);

        void onError(ResultMessage error);
    }

    interface ArticleListFinal {
        void onListFinal(ArticleGrid result);

        void onError(ResultMessage result);
    }
}
