/*
 * Sits between the presenter and ExpertApiDataSource, passing requests down and results up, and
 * keeps the city list in AppPreferences so later loads can skip the network. Constructing it
 * creates the data source with the token AppConfig holds at that moment. next must be called
 * before any result arrives, because every callback uses presenter.
 */
package ir.dalnetec.yekzan.activities.expertlist;

import ir.dalnetec.yekzan.interfaces.ExpertListFlow;
import ir.dalnetec.yekzan.model.ExpertGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.prefs.AppPreferences;

import java.util.List;

public class ExpertRepositoryImpl implements ExpertListFlow.ExpertListStage1 {

    private ExpertListFlow.ExpertListStarter dataSource;
    private ExpertListFlow.ExpertListStage2 presenter;

    public ExpertRepositoryImpl() {
        dataSource = new ExpertApiDataSource();
        dataSource.start(this,
                AppConfig.getInstance()
                        .getToken());
    }

    @Override
    public void next(ExpertListFlow.ExpertListStage2 stage) {
        presenter = stage;
    }

    @Override
    public void onListLoaded(ExpertGrid list) {
        presenter.onListRefreshed(list);
    }

    @Override
    public void loadCityList() {
        // Use the cached city list when available, otherwise fetch it
        List<String> cities=AppPreferences.getCityList();
        // A null or empty cache falls through to the network request.
        if (cities!=null&&(cities.size()>0)){
            presenter.onCitiesLoaded(cities);
        } else {
            dataSource.loadCityList();
        }

    }

    @Override
    public void onCityListFailed() {
        presenter.onCityListFailed();
    }

    @Override
    public void onCitiesLoaded(List<String> list) {
        // Stored before it is forwarded, so the next loadCityList is served from preferences.
        AppPreferences.setCityList(list);
        presenter.onCitiesLoaded(list);
    }

    @Override
    public void requestList(long catId, int page, String city) {
        dataSource.requestList(catId, page, city);
    }

    @Override
    public void onError(ResultMessage resultMessage) {
        presenter.onError(resultMessage);
    }
}
