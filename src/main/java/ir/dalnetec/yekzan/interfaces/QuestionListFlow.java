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
         * state, page, category and city are the filter passed on for the list request.
         */
        void submit(String phone, boolean state, int page, long category, String city);
    }

    interface QuestionListStage1 {
        void next(QuestionListStage2 callback);

        void onListLoaded(QuestionGrid result);

        /**
         * fromLocal tells whether the filter was applied locally rather than fetched.
         */
        void onFiltered(boolean fromLocal, int page, long category, String search);

        void onError(ResultMessage error);
    }

    interface QuestionListStage2 {
        void next(QuestionListFinal callback);

        void onListRefreshed(QuestionGrid result);

        void onFiltered(boolean fromLocal, int page, long category, String search);

        void onError(ResultMessage error);
    }

    interface QuestionListFinal {
        void onListFinal(QuestionGrid result);

        void onError(ResultMessage error);
    }
}
