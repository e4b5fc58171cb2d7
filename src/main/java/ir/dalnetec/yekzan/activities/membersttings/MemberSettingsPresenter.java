/*
 * Sits between an edit screen and a repository. The constructor builds the repository with the
 * stored token and attaches itself for callbacks, next records the screen, and saveInfo forwards
 * to the repository. Each repository callback is relayed to the screen, so next must run before
 * any callback arrives.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.interfaces.MemberInfoEditFlow;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class MemberSettingsPresenter
        implements MemberInfoEditFlow.MemberInfoEditStage1 {
    private MemberInfoEditFlow.MemberInfoEditStarter model;
    private MemberInfoEditFlow.MemberInfoEditStage2 view;

    public MemberSettingsPresenter() {
        AppConfig app = AppConfig.getInstance();
        this.model = new MemberInfoRepositoryImpl(app.getToken());
        this.model.attach(this);
    }

    @Override
    public void next(MemberInfoEditFlow.MemberInfoEditStage2 view) {
        this.view = view;
    }

    @Override
    public void saveInfo(MemberInfo memberInfo) {
        this.model.saveInfo(memberInfo);
    }

    @Override
    public void onInfoLoaded(MemberInfo memberInfo) {
        // A successful save is written locally before the screen is told.
        DataRepository repo = new DataRepository();
        repo.saveMemberInfo(memberInfo);
        // AppConfig keeps its own copy, so the screens opened next read the saved info
        AppConfig.getInstance().reload();

        this.view.onSaveSuccess();
    }

    @Override
    public void onResult(ResultMessage result) {
        this.view.onResult(result);
    }
}
