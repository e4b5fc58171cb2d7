package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Feedback callbacks chained through next; each stage can submit feedback.
 */
public interface FeedbackFlow {
    interface FeedbackStarter {
        void attach(FeedbackStage1 callback);

        /**
         * countryCode, cellphone and fullName make up one registration.
         */
        void submit(int countryCode, String cellphone, String fullName);
    }

    interface FeedbackStage1 {
        void next(FeedbackStage2 callback);

        void submit(int countryCode, String cellphone, String fullName);

        void onResult(ResultMessage result);

        /**
         * Only the first stage gets the member id the server gave.
         */
        void onIdMissing(long memberId);
    }

    interface FeedbackStage2 {
        void next(FeedbackFinal callback);

        void submit(int countryCode, String cellphone, String fullName);

        void onResult(ResultMessage message);

        void onStart();
    }

    interface FeedbackFinal {
        void onRegisterSuccess();

        void onProgress(int messageResId);

        void onResult(ResultMessage result);

        void onCancel();

        void onFinish();
    }
}
