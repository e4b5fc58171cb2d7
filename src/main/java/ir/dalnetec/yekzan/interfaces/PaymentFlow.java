package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Payment callbacks chained through next; stages check credit and ask a question.
 */
public interface PaymentFlow {
    interface PaymentStarter {
        void attach(PaymentStage1 callback, String token);

        void checkCredit();

        /**
         * askQuestion sends the question with its category to the expert it is asked of.
         */
        void askQuestion(long category, String question, long expertId);
    }

    interface PaymentStage1 {
        void next(PaymentStage2 callback);

        void askQuestion(long category, String question, long expertId);

        void checkCredit();

        void onAskFailed(ResultMessage error);

        void onQuestionAsked(ResultMessage result);

        void onCreditCheckFailed(ResultMessage error);

        /**
         * onCreditChecked reports whether the member has credit to ask a question.
         */
        void onCreditChecked(boolean hasCredit);
    }

    interface PaymentStage2 {
        void next(PaymentFinal callback);

        void askQuestion(long category, String question, long expertId);

        void checkCredit();

        void onAskFailed(ResultMessage error);

        void onQuestionAsked(ResultMessage result);

        void onCreditCheckFailed(ResultMessage error);

        void onCreditChecked(boolean hasCredit);
    }

    interface PaymentFinal {
        void onAskFailed(ResultMessage error);

        void onQuestionAsked(ResultMessage result);

        void onCreditCheckFailed(ResultMessage error);

        void hidePreloader();

        void hideProgress();

        void showProgress();

        void showPreloader();

        void showFieldError(int messageResId);

        void onCreditChecked(boolean hasCredit);
    }
}
