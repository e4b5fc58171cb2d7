package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.model.TransactionGrid;

/**
 * Listeners for a staged transaction flow; each stage receives the next stage's listener through
 * proceedNext, ending at TransactionDoneListener, which shows and hides the loader.
 */
public interface TransactionCallbacks {

    interface TransactionStartListener {

        void loadPage(int pageNumber);

        /**
         * The token goes with every page request; the given listener then receives step,
         * result and grid updates.
         */
        void requestWith(String token,TransactionStepListener listener);
    }

    interface TransactionStepListener {

        void loadPage(int pageNumber);

        void onResult(ResultMessage message);

        void onGrid(TransactionGrid grid);

        void proceedNext(TransactionFinalStepListener listener);

    }

    interface TransactionFinalStepListener {
        void loadPage(int pageNumber);

        void onResult(ResultMessage message);

        void onGrid(TransactionGrid grid);

        void proceedNext(TransactionDoneListener listener);
    }

    interface TransactionDoneListener {
        void showLoader();

        void hideLoader();

        void onResult(ResultMessage message);

        void onGrid(TransactionGrid grid);
    }


}
