/*
 * Declares four levels for loading one Expert: ExpertStarter.attach takes the first stage,
 * requestExpert carries the token and the id, and each stage's next takes the level after it.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Expert callbacks chained through next; each stage can load an expert by its id.
 */
public interface ExpertFlow {
    interface ExpertStarter {
        void attach(ExpertStage1 callback);

        void requestExpert(String token, long expertId);
    }

    interface ExpertStage1 {
        void next(ExpertStage2 callback);

        void onExpertLoaded(Expert expert);

        /**
         * Takes only an id, and the token enters the flow at requestExpert.
         */
        void loadExpert(long expertId);

        void onError(ResultMessage error);
    }

    interface ExpertStage2 {
        void next(ExpertFinal callback);

        void onExpertRefreshed(Expert expert);

        void loadExpert(long expertId);

        void onError(ResultMessage error);
    }

    interface ExpertFinal {
        void onExpertFinal(Expert expert);

        void hideLoader();

        void showLoader();

        void onError(ResultMessage result);
    }
}
