package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Feedback callbacks chained through next; each stage can submit feedback.
 */
public interface FeedbackFlow {
    interface FeedbackStarter {
        void attach(FeedbackStage1 callback);

        /**
         * type, sub and body make up one feedback submission.
         */
        void submit(int type, String sub, String body);
    }

    interface FeedbackStage1 {
        void next(FeedbackStage2 callback);

        void submit(int type, String sub, String body);

        void onResult(ResultMessage result);

        /**
         * Only the first stage reports a missing id.
         */
        void onIdMissing(long id);
    }

    interface FeedbackStage2 {
        void next(FeedbackFinal callback);

        void submit(int type, String sub, String body);

        void onResult(ResultMessage message);

        void onStart();
    }

    interface FeedbackFinal {
        void onRegisterSuccess();

        void onProgress(int progress);

        void onResult(ResultMessage result);

        void onCancel();

        void onFinish();
    }
}
