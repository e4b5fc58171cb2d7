/*
 * Sits between the presenter and the network repository for code verification. Verify and resend
 * requests pass straight through to the repository, with the phone and country code read from
 * preferences. A successful verification stores the returned token and then loads member info.
 * Once that loads, it saves the info and member id, syncs the token and reports the login; any
 * failure goes to the presenter as an error result.
 */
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

public class LoginVerifyModel implements ProfileEditStage1 {
    ProfileEditStage2 presenter;

    private ProfileEditStarter repository;

    public LoginVerifyModel() {
        // The repository reports back to this model through attach, so its callbacks reach
        // onVerified, onFailed and the member info handlers.
        repository = new LoginVerifyRepository();
        repository.attach(this);
    }

    @Override
    public void next(ProfileEditStage2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void resendCode() {
        repository.resendCode(AppPreferences.getCountryCode(), AppPreferences.getCellphone());
    }

    @Override
    public void verifyCode(String code, boolean isForRegister) {
        repository.verifyCode(code, isForRegister);
    }

    @Override
    public void onFailed(ResultMessage error) {
        presenter.onFailed(error);
    }

    @Override
    public void onVerified(ResultMessage result) {
        // The reply's data is stored as the user token before member info is requested with the
        // token from AppConfig.
        AppPreferences.setUserToken(result.getData().toString());
        repository.loadMemberInfo(AppConfig.getInstance().getToken());
    }

    @Override
    public void onMemberInfoFailed() {
        // The error text "1" makes the activity show failed_getting_member_data.
        presenter.onFailed(AppUtils.createErrorResult("1"));
    }

    @Override
    public void onInfoLoaded(MemberInfo info) {
        DataRepository dataRepository = new DataRepository();
        dataRepository.saveMemberInfo(info);

        AppPreferences.setMemberId(info.getGeneralInfo().getId());

        TokenSyncHelper.getInstance().syncToken();

        // Login is reported only after the member info, member id and token sync steps have all
        // run.
        presenter.onLoggedIn();
    }
}
