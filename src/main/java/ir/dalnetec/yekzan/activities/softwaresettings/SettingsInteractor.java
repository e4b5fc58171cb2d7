/*
 * Middle stage of the settings update: it forwards edited member info to a remote source that it
 * creates at construction with the current token from AppConfig. A successful update is saved
 * locally, AppConfig is reloaded and the presenter is told. Failures go to the presenter's
 * onResult. next must set the presenter before any reply arrives.
 */
package ir.dalnetec.yekzan.activities.softwaresettings;

import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountStage1;
import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountStage2;
import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountStarter;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class SettingsInteractor implements AccountStage1 {

    private AccountStage2 presenter;
    private AccountStarter repository;

    public SettingsInteractor(){
        repository = new SettingsRemoteSource();
        // The token is read once here, so this instance keeps sending the value it had at
        // construction.
        repository.start(this, AppConfig.getInstance().getToken());
    }

    @Override
    public void next(AccountStage2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateInfo(MemberInfo memberInfo) {
        repository.updateInfo(memberInfo);
    }

    @Override
    public void saveInfo(MemberInfo memberInfo) {
        new DataRepository().saveMemberInfo(memberInfo);
        // AppConfig keeps its own copy, so the settings read back next are the saved ones
        AppConfig.getInstance().reload();
        presenter.onInfoSaved();
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        presenter.onResult(resultMessage);
    }
}
