/*
 * Declares four levels for sending a support message: AvatarUploadStarter.start takes the first
 * stage and the token, each stage's next takes the level after it, and sendSupportRequest carries
 * only the message text.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

public interface AvatarUploadFlow {
    interface AvatarUploadStarter {
        void start(AvatarUploadStage1 callback, String token);

        void sendSupportRequest(String message);
    }

    interface AvatarUploadStage1 {
        void next(AvatarUploadStage2 callback);

        void sendSupportRequest(String message);

        /**
         * Every level reports failure through onSupportFailed and success through onSupportSent,
         * and both carry a ResultMessage.
         */
        void onSupportFailed(ResultMessage error);

        void onSupportSent(ResultMessage result);
    }

    interface AvatarUploadStage2 {
        void next(AvatarUploadFinal callback);

        void sendSupportRequest(String message);

        void onSupportFailed(ResultMessage error);

        void onSupportSent(ResultMessage result);
    }

    interface AvatarUploadFinal {
        /**
         * messageResId is the string resource of a validation message to show.
         */
        void showFieldError(int messageResId);

        void onSupportFailed(ResultMessage error);

        void onSupportSent(ResultMessage result);

        void showProgress();

        void hideProgress();
    }
}
