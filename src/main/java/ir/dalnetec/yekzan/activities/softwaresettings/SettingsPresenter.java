/*
 * Connects the settings view to its interactor: it creates the interactor, registers itself on it
 * and turns each outcome into view calls. next must set the view before updateInfo. Both outcomes
 * call hideProgress after onSaveSuccess or onResult, so the save button comes back whichever way
 * the update ends.
 */
package ir.dalnetec.yekzan.activities.softwaresettings;

import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountFinal;
import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountStage1;
import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountStage2;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;

public class SettingsPresenter implements AccountStage2 {

    private AccountFinal view;
    private AccountStage1 interactor;

    public SettingsPresenter(){
        interactor = new SettingsInteractor();
        interactor.next(this);
    }

    @Override
    public void next(AccountFinal view) {
        this.view = view;
    }

    @Override
    public void onInfoSaved() {
        view.onSaveSuccess();
        view.hideProgress();
    }

    /**
     * Shows progress, then sends the edited info for update. onInfoSaved or onResult restores the save
     * button.
     */
    @Override
    public void updateInfo(MemberInfo memberInfo) {
        view.showProgress();
        interactor.updateInfo(memberInfo);
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        view.onResult(resultMessage);
        view.hideProgress();
    }
}
