package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Verification callbacks chained through next until VerificationFinal.
 */
public interface VerificationFlow {
    interface VerificationStarter {
        void attach(VerificationStage1 callback);

        /**
         * Asks for a login code to be sent to the cellphone with this country code.
         */
        void sendCode(String cellphone, int countryCode);
    }

    interface VerificationStage1 {
        void next(VerificationStage2 callback);

        void onStart();

        void onResult(ResultMessage result);

        void sendCode(String cellphone, int countryCode);
    }

    interface VerificationStage2 {
        void next(VerificationFinal callback);

        void onRetry();

        void onResult(ResultMessage result);

        void sendCode(String cellphone, int countryCode);
    }

    interface VerificationFinal {
        void onCancel();

        void onRetry();

        void onFinish();

        void onProgress(int messageResId);

        void onResult(ResultMessage result);
    }
}
