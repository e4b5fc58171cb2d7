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
         * resume carries the order id, reference id and amount of a payment already under way.
         */
        void resume(long orderId, String refId, long amount);
    }

    interface PaymentStage1 {
        void next(PaymentStage2 callback);

        void resume(long orderId, String refId, long amount);

        void onReset();

        void onSuccess(ResultMessage result);

        void onFailure(ResultMessage error);

        void onTimeout(ResultMessage error);

        /**
         * setEnabled turns the payment controls on or off while a request is pending.
         */
        void setEnabled(boolean enabled);
    }

    interface PaymentStage2 {
        void next(PaymentFinal callback);

        void resume(long orderId, String refId, long amount);

        void onReset();

        void onSuccess(ResultMessage result);

        void onFailure(ResultMessage error);

        void onTimeout(ResultMessage error);

        void setEnabled(boolean enabled);
    }

    interface PaymentFinal {
        void onSuccess(ResultMessage result);

        void onFailure(ResultMessage error);

        void onTimeout(ResultMessage error);

        void onFinish();

        void onCancel();

        void onComplete();

        void onSkip();

        void onProgress(int progress);

        void setEnabled(boolean enabled);
    }
}
