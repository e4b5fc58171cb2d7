package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Profile callbacks chained through next until ProfileFinal.
 */
public interface ProfileFlow {
    interface ProfileStarter {
        void attach(ProfileStage1 callback);

        /**
         * Sends body as a new chat, with the token.
         */
        void saveField(String token, String body);
    }

    interface ProfileStage1 {
        void onStart();

        void next(ProfileStage2 callback);

        void onFieldError(String body);

        void onResult(ResultMessage result);
    }

    interface ProfileStage2 {
        void onStart();

        void next(ProfileFinal callback);

        void onFieldError(String body);

        void onResult(ResultMessage result);
    }

    interface ProfileFinal {
        void onChatAdded();

        void onFinish();

        void onProgress(int messageResId);

        void onSuccess();

        void onResult(ResultMessage result);
    }
}
