package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Groups the listeners of a multi-step profile flow; each step's proceed method hands over the
 * listener for the next step, so steps run strictly in order.
 */
public interface ProfileCallbacks {

    interface StepOneListener {
        void onCancelled();

        void proceed(StepTwoListener listener);
    }

    interface StepTwoListener {
        void onCancelled();

        void proceedNext(StepThreeListener listener);

        void onError(String message);

        void onResult(ResultMessage message);
    }

    interface StepThreeListener {
        void onCancelled();


        void proceedNext(StepFinalListener listener);

        void onError(String message);

        void onResult(ResultMessage resultMessage);
    }

    interface StepFinalListener {
        void onSuccess();

        void onRetry();

        void onError(String message);

        void onResult(ResultMessage message);
    }
}
