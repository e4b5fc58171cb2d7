package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Profile edit callbacks chained through next until ProfileEditFinal.
 */
public interface ProfileEditFlow {
    interface ProfileEditStarter {
        void attach(ProfileEditStage1 callback);

        /**
         * The boolean flag tells whether the value given is an email.
         */
        void setField(String phone, boolean email);

        void onFieldError(String message);

        /**
         * requestCode and token are passed together.
         */
        void setCode(int requestCode, String token);
    }

    interface ProfileEditStage1 {
        void onStart();

        void onInfoLoaded(MemberInfo info);

        void next(ProfileEditStage2 callback);

        void setField(String phone, boolean email);

        void onSuccess(ResultMessage result);

        void onError(ResultMessage error);

        void onFinish();
    }

    interface ProfileEditStage2 {
        void onStart();

        void next(ProfileEditFinal callback);

        void setField(String phone, boolean email);

        void onSuccess(ResultMessage result);

        void onRetry();
    }

    interface ProfileEditFinal {
        void onSuccess(ResultMessage result);

        void onRetry();

        void onSkip();

        void onProgress(int progress);

        void onCancel();
    }
}
