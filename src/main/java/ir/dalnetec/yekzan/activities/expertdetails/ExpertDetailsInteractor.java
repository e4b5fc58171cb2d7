/*
 * Middle layer of the expert flow. Its constructor creates an ExpertRemoteSource and attaches
 * itself as that source's receiver. loadExpert adds the token stored in AppConfig to the request,
 * and each result or error from the source is passed unchanged to the presenter set by next.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import ir.dalnetec.yekzan.interfaces.ExpertFlow;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

/**
 * Relays between ExpertRemoteSource and the presenter. next must be called before a response
 * arrives, otherwise presenter is null.
 */
public class ExpertDetailsInteractor implements ExpertFlow.ExpertStage1 {
    private ExpertFlow.ExpertStarter remoteSource = new ExpertRemoteSource();

    private ExpertFlow.ExpertStage2 presenter;

    public ExpertDetailsInteractor() {
        remoteSource.attach(this);
    }

    @Override
    public void next(ExpertFlow.ExpertStage2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onExpertLoaded(Expert expert) {
        presenter.onExpertRefreshed(expert);
    }

    @Override
    public void loadExpert(long id) {
        remoteSource.requestExpert(AppConfig.getInstance().getToken(), id);
    }

    @Override
    public void onError(ResultMessage error) {
        presenter.onError(error);
    }
}
