package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.QuestionGrid;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Question list callbacks chained stage by stage through next until QuestionListFinal.
 */
public interface QuestionListFlow {
    interface QuestionListStarter {
        void attach(QuestionListStage1 callback);

        /**
         * myQuestions, page, category and key are the filter passed on for the list request.
         */
        void submit(String token, boolean myQuestions, int page, long category, String key);
    }

    interface QuestionListStage1 {
        void next(QuestionListStage2 callback);

        void onListLoaded(QuestionGrid result);

        /**
         * myQuestions asks for the member's own questions rather than everyone's.
         */
        void requestPage(boolean myQuestions, int page, long category, String key);

        void onError(ResultMessage error);
    }

    interface QuestionListStage2 {
        void next(QuestionListFinal callback);

        void onListRefreshed(QuestionGrid result);

        void requestPage(boolean myQuestions, int page, long category, String key);

        void onError(ResultMessage error);
    }

    interface QuestionListFinal {
        void onListFinal(QuestionGrid result);

        void onError(ResultMessage error);
    }
}
