/*
 * Four listener interfaces for a staged flow, in which each step receives the next step's listener
 * through proceed or proceedNext. Only StepFinalListener offers showLoader and hideLoader, and it
 * has showTerms where the earlier steps have onTermsLoaded.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;

public interface ProfileCallbacks {

    /**
     * The first step has no onResult, so it can only request terms or hand over the next listener.
     */
    interface StepOneListener {
        void loadTerms();

        void proceed(StepTwoListener listener);
    }

    interface StepTwoListener {
        void loadTerms();

        void proceedNext(StepThreeListener listener);

        void onTermsLoaded(String terms);

        void onResult(ResultMessage message);
    }

    interface StepThreeListener {
        void loadTerms();


        void proceedNext(StepFinalListener listener);

        void onTermsLoaded(String terms);

        void onResult(ResultMessage resultMessage);
    }

    interface StepFinalListener {
        void showLoader();

        void hideLoader();

        void showTerms(String terms);

        void onResult(ResultMessage message);
    }
}
