package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.model.ResultMessage;

/**
 * Listeners for a staged pregnancy flow; each stage hands the next listener through proceedNext
 * until PregnancyDoneListener, which shows and hides the loader.
 */
public interface PregnancyCallbacks {

    interface PregnancyStartListener {
        /**
         * Asks for the given week's information, sent with the token.
         */
        void loadWeek(String token, int week);

        void proceed(PregnancyStepListener listener);
    }

    interface PregnancyStepListener {
        void proceedNext(PregnancyFinalStepListener listener);

        void onResult(ResultMessage message);

        void loadWeek(int week);

        void onWeek(PregnancyWeek week);
    }

    interface PregnancyFinalStepListener {
        void proceedNext(PregnancyDoneListener listener);

        void onResult(ResultMessage message);

        void onWeek(PregnancyWeek week);

        void loadWeek(int week);
    }

    interface PregnancyDoneListener {
        void showLoader();

        void onWeek(PregnancyWeek week);

        void onResult(ResultMessage message);

        void hideLoader();
    }


}
