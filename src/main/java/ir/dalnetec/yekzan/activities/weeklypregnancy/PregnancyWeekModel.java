/*
 * Sits between the presenter and the network. It answers loadWeek from the cache or the remote,
 * and passes the remote's results on to the presenter. The constructor registers this model with
 * the remote, and the presenter must be set through proceedNext before loadWeek is called or a
 * remote reply arrives.
 */
package ir.dalnetec.yekzan.activities.weeklypregnancy;

import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyFinalStepListener;
import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyStartListener;
import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyStepListener;
import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class PregnancyWeekModel implements PregnancyStepListener{

    private DataRepository cache =
            new DataRepository();

    private PregnancyFinalStepListener presenter;

    private PregnancyStartListener remote = new PregnancyWeekRemote();

    public PregnancyWeekModel() {
        remote.proceed(this);
    }


    @Override
    public void proceedNext(PregnancyFinalStepListener presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onWeek(PregnancyWeek pregnancyWeek) {
        // The server reply is stored as a new PregnancyWeek built from it, before the presenter
        // receives it.
        cache.savePregnancyWeek(new PregnancyWeek(pregnancyWeek));
        this.presenter.onWeek(pregnancyWeek);
    }


    @Override
    public void loadWeek(int week) {

        // Use the cached week if it is recent enough, otherwise fetch it from the server
        PregnancyWeek cachedWeek = cache.getPregnancyWeekIfFresh(week,
                30L);
        // A miss goes out asynchronously with the saved token, while a hit reaches
        // presenter.onWeek before this method returns.
        if (cachedWeek == null)
            remote.loadWeek(AppConfig.getInstance().getToken(), week);
        else
            presenter.onWeek(new PregnancyWeek(cachedWeek));
    }


    @Override
    public void onResult(ResultMessage result) {
        this.presenter.onResult(result);
    }


}
