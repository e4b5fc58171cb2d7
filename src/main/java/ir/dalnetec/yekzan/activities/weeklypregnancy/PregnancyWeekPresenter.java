package ir.dalnetec.yekzan.activities.weeklypregnancy;

import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyDoneListener;
import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyFinalStepListener;
import ir.dalnetec.yekzan.interfaces.PregnancyCallbacks.PregnancyStepListener;
import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.model.ResultMessage;

public class PregnancyWeekPresenter implements
        PregnancyFinalStepListener {

    private PregnancyDoneListener view;
    private PregnancyStepListener model;

    /**
     * Wires itself into the model at construction. The view must still be set with proceedNext
     * before loadWeek is called.
     */
    public PregnancyWeekPresenter() {
        this.model = new PregnancyWeekModel();
        model.proceedNext(this);
    }

    @Override
    public void proceedNext(PregnancyDoneListener view) {
        this.view = view;
    }

    @Override
    public void onWeek(PregnancyWeek pregnancyWeek) {
        // Both outcomes end with hideLoader, which hides the spinner and shows the pager.
        view.onWeek(pregnancyWeek);
        view.hideLoader();
    }


    @Override
    public void loadWeek(int week) {
        // The loading state is shown before the model is asked. A cache hit calls onWeek, and so
        // hideLoader, inside model.loadWeek; the reverse order would leave the spinner over a loaded
        // pager.
        view.showLoader();
        model.loadWeek(week);
    }


    @Override
    public void onResult(ResultMessage resultMessage) {
        view.onResult(resultMessage);
        view.hideLoader();
    }

}
