/*
 * Declares four levels for posting a new chat: ProfileStarter.attach takes the first stage, and
 * each stage's next takes the level after it.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

public interface ProfileFlow {
    interface ProfileStarter {
        void attach(ProfileStage1 callback);

        /**
         * Sends body as a new chat, with the token.
         */
        void sendChat(String token, String body);
    }

    interface ProfileStage1 {
        void onChatAdded();

        void next(ProfileStage2 callback);

        /**
         * Takes only the body, and the token is passed only to ProfileStarter.sendChat.
         */
        void sendChat(String body);

        void onResult(ResultMessage result);
    }

    interface ProfileStage2 {
        void onChatAdded();

        void next(ProfileFinal callback);

        void sendChat(String body);

        void onResult(ResultMessage result);
    }

    interface ProfileFinal {
        void onChatAdded();

        void hideProgress();

        /**
         * Validation problems reach ProfileFinal as a message resource id.
         */
        void showFieldError(int messageResId);

        void showProgress();

        void onResult(ResultMessage result);
    }
}
