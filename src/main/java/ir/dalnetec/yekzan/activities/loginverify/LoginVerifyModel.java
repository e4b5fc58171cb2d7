package ir.dalnetec.yekzan.activities.loginverify;

import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditStage1;
import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditStage2;
import ir.dalnetec.yekzan.interfaces.ProfileEditFlow.ProfileEditStarter;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.config.TokenSyncHelper;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

/**
 * Sits between presenter and repository. It forwards requests down and turns repository callbacks
 * into presenter calls.
 */
public class LoginVerifyModel implements ProfileEditStage1 {
    ProfileEditStage2 presenter;

    private ProfileEditStarter repository;

    public LoginVerifyModel() {
        repository = new LoginVerifyRepository();
        repository.attach(this);
    }

    @Override
    public void next(ProfileEditStage2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        repository.setCode(AppPreferences.getCountryCode(), AppPreferences.getCellphone());
    }

    @Override
    public void setField(String fieldValue, boolean isForRegister) {
        repository.setField(fieldValue, isForRegister);
    }

    @Override
    public void onSuccess(ResultMessage result) {
        presenter.onSuccess(result);
    }

    @Override
    public void onError(ResultMessage result) {
        // Reached on a 200 verification response, whose data holds the user token. The token is
        // stored before member info is fetched with the configured token.
        AppPreferences.setUserToken(result.getData().toString());
        repository.onFieldError(AppConfig.getInstance().getToken());
    }

    @Override
    public void onFinish() {
        // "1" is shown by the activity as failed_getting_member_data.
        presenter.onSuccess(AppUtils.createErrorResult("1"));
    }

    @Override
    public void onInfoLoaded(MemberInfo info) {
        DataRepository dataRepository = new DataRepository();
        dataRepository.saveMemberInfo(info);

        // The member id is stored before the token sync and before the presenter opens the start
        // screen.
        AppPreferences.setMemberId(info.getGeneralInfo().getId());

        TokenSyncHelper.getInstance().syncToken();

        presenter.onRetry();
    }
}
