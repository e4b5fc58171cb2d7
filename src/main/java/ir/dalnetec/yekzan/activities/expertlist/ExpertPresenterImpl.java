package ir.dalnetec.yekzan.activities.expertlist;

import ir.dalnetec.yekzan.interfaces.ExpertListFlow;
import ir.dalnetec.yekzan.model.ExpertGrid;
import ir.dalnetec.yekzan.model.ResultMessage;

import java.util.List;

/**
 * Relays repository events to the view. next must be called before loadCityList or requestList, because
 * view is used without a null check.
 */
public class ExpertPresenterImpl implements ExpertListFlow.ExpertListStage2 {
    private ExpertListFlow.ExpertListStage1 repository;
    private ExpertListFlow.ExpertListFinal view;

    public ExpertPresenterImpl() {
        repository = new ExpertRepositoryImpl();
        repository.next(this);
    }

    @Override
    public void next(ExpertListFlow.ExpertListFinal finalFlow) {
        view = finalFlow;
    }

    @Override
    public void onListRefreshed(ExpertGrid list) {
        view.onListFinal(list);
        // hideLoader runs after every result and every error, hiding both loaders.
        view.hideLoader();
    }

    @Override
    public void loadCityList() {
        view.onCityListLoading();
        repository.loadCityList();
    }

    @Override
    public void onCityListFailed() {
        // A city-list failure is reported as onCityListFailed, which makes the view use the
        // bundled list.
        view.onCityListFailed();
    }

    @Override
    public void onCitiesLoaded(List<String> list) {
        view.onCitiesFinal(list);
    }

    @Override
    public void requestList(long catId, int page, String city) {
        // showLoader shows the loading indicator before the request starts.
        view.showLoader();
        repository.requestList(catId, page, city);
    }

    @Override
    public void onError(ResultMessage resultMessage) {
        view.onError(resultMessage);
        view.hideLoader();
    }
}
