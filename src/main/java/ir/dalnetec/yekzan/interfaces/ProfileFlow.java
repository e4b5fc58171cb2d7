package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Profile callbacks chained through next until ProfileFinal.
 */
public interface ProfileFlow {
    interface ProfileStarter {
        void attach(ProfileStage1 callback);

        /**
         * Saves the two given values as one profile field update.
         */
        void saveField(String phone, String middleName);
    }

    interface ProfileStage1 {
        void onStart();

        void next(ProfileStage2 callback);

        void onFieldError(String message);

        void onResult(ResultMessage result);
    }

    interface ProfileStage2 {
        void onStart();

        void next(ProfileFinal callback);

        void onFieldError(String message);

        void onResult(ResultMessage result);
    }

    interface ProfileFinal {
        void onChatAdded();

        void onFinish();

        void onProgress(int progress);

        void onSuccess();

        void onResult(ResultMessage result);
    }
}
