/*
 * Connects the view to a TransactionModel that it creates itself. A page request from the view
 * shows the loader and goes to the model. Grids or results coming back are handed to the view, and
 * then the loader is hidden. The view must be set through proceedNext before loadPage or any
 * callback runs.
 */
package ir.dalnetec.yekzan.activities.transaction;

import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionDoneListener;
import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionFinalStepListener;
import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionStepListener;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.model.TransactionGrid;

public class TransactionPresenter implements TransactionFinalStepListener {

    private TransactionStepListener model;
    private TransactionDoneListener view;

    public TransactionPresenter(){
        model = new TransactionModel();
        // Links the model back to this presenter before any request can be made.
        model.proceedNext(this);
    }

    @Override
    public void proceedNext(TransactionDoneListener view) {
        this.view = view;
    }

    @Override
    public void onGrid(TransactionGrid grid) {
        view.onGrid(grid);
        view.hideLoader();
    }

    @Override
    public void loadPage(int pageNumber) {
        view.showLoader();
        model.loadPage(pageNumber);
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        view.onResult(resultMessage);
        view.hideLoader();
    }
}
