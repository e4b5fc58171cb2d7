/*
 * Declares four levels for confirming a login or registration code, resending it and loading
 * MemberInfo. ProfileEditStarter.attach takes the first stage, and each stage's next takes the
 * level after it.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;

public interface ProfileEditFlow {
    interface ProfileEditStarter {
        void attach(ProfileEditStage1 callback);

        /**
         * The flag tells whether the code confirms a registration rather than a login.
         */
        void verifyCode(String code, boolean isForRegister);

        /**
         * The token is passed only here, not with verifyCode or resendCode.
         */
        void loadMemberInfo(String token);

        /**
         * Asks the server to send a new code to this number.
         */
        void resendCode(int countryCode, String cellphone);
    }

    interface ProfileEditStage1 {
        /**
         * Takes no arguments, while ProfileEditStarter.resendCode needs the country code and
         * cellphone, so those come in only at the starter call.
         */
        void resendCode();

        void onInfoLoaded(MemberInfo info);

        void next(ProfileEditStage2 callback);

        void verifyCode(String code, boolean isForRegister);

        void onFailed(ResultMessage error);

        void onVerified(ResultMessage result);

        /**
         * Takes no ResultMessage, unlike onFailed, so a member info failure carries no detail.
         */
        void onMemberInfoFailed();
    }

    interface ProfileEditStage2 {
        void resendCode();

        void next(ProfileEditFinal callback);

        void verifyCode(String code, boolean isForRegister);

        void onFailed(ResultMessage error);

        void onLoggedIn();
    }

    interface ProfileEditFinal {
        void showError(ResultMessage error);

        void onLoggedIn();

        void hideProgress();

        void showFieldError(int messageId);

        void showProgress();
    }
}
