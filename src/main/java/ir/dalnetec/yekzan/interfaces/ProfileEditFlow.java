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
         * isForRegister tells whether the code verifies a registration rather than a login.
         */
        void setField(String code, boolean isForRegister);

        void onFieldError(String token);

        /**
         * Asks again for a login code for this country code and cellphone.
         */
        void setCode(int countryCode, String cellphone);
    }

    interface ProfileEditStage1 {
        void onStart();

        void onInfoLoaded(MemberInfo info);

        void next(ProfileEditStage2 callback);

        void setField(String code, boolean isForRegister);

        void onSuccess(ResultMessage result);

        void onError(ResultMessage error);

        void onFinish();
    }

    interface ProfileEditStage2 {
        void onStart();

        void next(ProfileEditFinal callback);

        void setField(String code, boolean isForRegister);

        void onSuccess(ResultMessage result);

        void onRetry();
    }

    interface ProfileEditFinal {
        void onSuccess(ResultMessage result);

        void onRetry();

        void onSkip();

        void onProgress(int messageResId);

        void onCancel();
    }
}
