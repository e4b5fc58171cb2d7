package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Payment callbacks chained through next; each stage can reset, resume, succeed, fail or time out.
 */
public interface PaymentFlow {
    interface PaymentStarter {
        void attach(PaymentStage1 callback, String token);

        void onReset();

        /**
         * resume sends the question with its category to the expert it is asked of.
         */
        void resume(long category, String question, long expertId);
    }

    interface PaymentStage1 {
        void next(PaymentStage2 callback);

        void resume(long category, String question, long expertId);

        void onReset();

        void onSuccess(ResultMessage result);

        void onFailure(ResultMessage error);

        void onTimeout(ResultMessage error);

        /**
         * setEnabled reports whether the member has credit to ask a question.
         */
        void setEnabled(boolean hasCredit);
    }

    interface PaymentStage2 {
        void next(PaymentFinal callback);

        void resume(long category, String question, long expertId);

        void onReset();

        void onSuccess(ResultMessage result);

        void onFailure(ResultMessage error);

        void onTimeout(ResultMessage error);

        void setEnabled(boolean hasCredit);
    }

    interface PaymentFinal {
        void onSuccess(ResultMessage result);

        void onFailure(ResultMessage error);

        void onTimeout(ResultMessage error);

        void onFinish();

        void onCancel();

        void onComplete();

        void onSkip();

        void onProgress(int messageResId);

        void setEnabled(boolean hasCredit);
    }
}
