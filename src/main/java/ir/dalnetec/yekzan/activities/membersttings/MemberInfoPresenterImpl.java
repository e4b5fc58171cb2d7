/*
 * Checks edited member info, turns zero health values into null and passes the info to an
 * interactor for saving, keeping the view's progress indicator in step. The constructor creates
 * the interactor and hands this object to it through next. The view arrives later through
 * next(view) and must be set before saveInfo or onResult runs, because both call it without a null
 * check. Each path that shows progress ends in hideProgress, through onSaveSuccess or onResult.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.text.TextUtils;

import ir.dalnetec.yekzan.interfaces.MemberInfoEditFlow;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;

public class MemberInfoPresenterImpl implements MemberInfoEditFlow.MemberInfoEditStage2 {

    private MemberInfoEditFlow.MemberInfoEditStage1 interactor;
    private MemberInfoEditFlow.MemberInfoEditFinal view;

    public MemberInfoPresenterImpl() {
        interactor = new MemberSettingsPresenter();
        interactor.next(this);
    }

    @Override
    public void next(MemberInfoEditFlow.MemberInfoEditFinal view) {
        this.view = view;
    }

    @Override
    public void onSaveSuccess() {
        // hideProgress follows onSaveSuccess at once, with no work between them.
        view.onSaveSuccess();
        view.hideProgress();
    }

    @Override
    public void saveInfo(MemberInfo info) {

        view.showProgress();

        if (info.getPeriodInfo() != null && !TextUtils.isEmpty(info.getPeriodInfo().getFirstPeriodDay())) {

            // Replace zero values with null
            if (info.getHealthInfo() != null) {

                // The null check comes first because comparing a null Integer with 0 would unbox
                // it and throw. For example, a weight of 0 becomes null, while a weight of 65 is
                // kept.
                if (info.getHealthInfo().getBirthYear() != null && info.getHealthInfo().getBirthYear() == 0) {
                    info.getHealthInfo().setBirthYear(null);
                }

                if (info.getHealthInfo().getWeight() != null && info.getHealthInfo().getWeight() == 0) {
                    info.getHealthInfo().setWeight(null);
                }

                if (info.getHealthInfo().getHeight() != null && info.getHealthInfo().getHeight() == 0) {
                    info.getHealthInfo().setHeight(null);
                }

            }

            interactor.saveInfo(info);

        } else {
            ResultMessage result = new ResultMessage();
            // A member whose pregnant flag is true gets period_or_pregnancy_day_validation. A null
            // or false flag gets first_period_day_validation. Either way, onResult also hides the
            // progress shown above.
            result.setMessageText((info.getHealthInfo() != null && info.getHealthInfo().getPregnant() != null && info.getHealthInfo().getPregnant()) ? "period_or_pregnancy_day_validation" : "first_period_day_validation");
            onResult(result);
        }

    }

    /**
     * Every result is followed by hideProgress on the view.
     */
    @Override
    public void onResult(ResultMessage result) {
        view.onResult(result);
        view.hideProgress();
    }

}
