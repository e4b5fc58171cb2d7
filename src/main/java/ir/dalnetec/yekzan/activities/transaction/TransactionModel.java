/*
 * Middle layer between the presenter and the remote source. It hands the saved token to a new
 * TransactionRemoteSource and forwards page requests down to it. Grids and error results come back
 * up to the presenter set through proceedNext. onGrid and onResult need proceedNext to have run
 * first, because presenter starts as null.
 */
package ir.dalnetec.yekzan.activities.transaction;

import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionFinalStepListener;
import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionStartListener;
import ir.dalnetec.yekzan.interfaces.TransactionCallbacks.TransactionStepListener;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.model.TransactionGrid;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class TransactionModel implements TransactionStepListener {

    private TransactionStartListener remoteSource = new TransactionRemoteSource();
    private TransactionFinalStepListener presenter;

    public TransactionModel(){
       // Registers itself as the source's listener, so network callbacks reach onGrid and onResult
       // here.
       remoteSource.requestWith(AppConfig.getInstance().getToken(),this);
    }

    @Override
    public void proceedNext(TransactionFinalStepListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGrid(TransactionGrid grid) {
        presenter.onGrid(grid);
    }

    @Override
    public void loadPage(int pageNumber) {
        remoteSource.loadPage(pageNumber);
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        presenter.onResult(resultMessage);
    }
}
