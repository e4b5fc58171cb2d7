package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Verification callbacks chained through next until VerificationFinal.
 */
public interface VerificationFlow {
    interface VerificationStarter {
        void attach(VerificationStage1 callback);

        /**
         * Starter names its parameters code and type; the stages name the same positions md5 and
         * packageId.
         */
        void sendCode(String code, int type);
    }

    interface VerificationStage1 {
        void next(VerificationStage2 callback);

        void onCodeSent();

        void onResult(ResultMessage result);

        void sendCode(String md5, int packageId);
    }

    interface VerificationStage2 {
        void next(VerificationFinal callback);

        void onCodeSent();

        void onResult(ResultMessage result);

        void sendCode(String md5, int packageId);
    }

    interface VerificationFinal {
        void showProgress();

        void onCodeSent();

        void hideProgress();

        void showFieldError(int messageId);

        void onResult(ResultMessage result);
    }
}
