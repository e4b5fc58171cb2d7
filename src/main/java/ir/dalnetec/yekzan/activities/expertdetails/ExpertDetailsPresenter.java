/*
 * Links the activity view to an interactor that it creates itself and registers with in its
 * constructor. loadExpert shows the loader before the request starts. A result or error is
 * delivered to the view first, and then the loader is hidden. next must be called before
 * loadExpert, because loadExpert calls the view at once.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import ir.dalnetec.yekzan.interfaces.ExpertFlow;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.model.ResultMessage;

public class ExpertDetailsPresenter implements ExpertFlow.ExpertStage2 {
    private ExpertFlow.ExpertStage1 interactor;
    private ExpertFlow.ExpertFinal view;

    public ExpertDetailsPresenter() {
        interactor = new ExpertDetailsInteractor();
        interactor.next(this);
    }

    @Override
    public void next(ExpertFlow.ExpertFinal view) {
        this.view = view;
    }

    @Override
    public void onExpertRefreshed(Expert expert) {
        // The view receives the expert before the loader is hidden; a stopped view ignores both
        // calls.
        view.onExpertFinal(expert);
        view.hideLoader();
    }

    @Override
    public void loadExpert(long id) {
        // Loading is shown before the request starts. Both success and error later call hideLoader.
        view.showLoader();
        interactor.loadExpert(id);
    }

    @Override
    public void onError(ResultMessage error) {
        view.onError(error);
        view.hideLoader();
    }
}
