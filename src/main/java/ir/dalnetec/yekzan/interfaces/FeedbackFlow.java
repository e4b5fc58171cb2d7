/*
 * Declares four levels for registering a member by country code, cellphone and full name.
 * FeedbackStarter.attach takes the first stage, each stage's next takes the level after it, and no
 * level takes a token.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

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
         * Only the first stage receives the new member id.
         */
        void onRegistered(long memberId);
    }

    interface FeedbackStage2 {
        void next(FeedbackFinal callback);

        void submit(int countryCode, String cellphone, String fullName);

        void onResult(ResultMessage message);

        /**
         * Takes no member id, unlike FeedbackStage1.onRegistered.
         */
        void onRegistered();
    }

    interface FeedbackFinal {
        void onRegisterSuccess();

        /**
         * Validation messages reach only FeedbackFinal, as an id rather than a ResultMessage.
         */
        void showFieldError(int messageId);

        void onResult(ResultMessage result);

        void showProgress();

        void hideProgress();
    }
}
