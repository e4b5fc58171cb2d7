/*
 * Declares four levels for requesting a login code by cellphone and country code.
 * VerificationStarter.attach takes the first stage, each stage's next takes the level after it,
 * and no level takes a token.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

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

        void onCodeSent();

        void onResult(ResultMessage result);

        /**
         * The order is cellphone then country code, the reverse of
         * ServiceApiInterface.loginRequest, so passing these to it means swapping their order.
         */
        void sendCode(String cellphone, int countryCode);
    }

    interface VerificationStage2 {
        void next(VerificationFinal callback);

        void onCodeSent();

        void onResult(ResultMessage result);

        void sendCode(String cellphone, int countryCode);
    }

    interface VerificationFinal {
        void showProgress();

        void onCodeSent();

        void hideProgress();

        void showFieldError(int messageId);

        void onResult(ResultMessage result);
    }
}
