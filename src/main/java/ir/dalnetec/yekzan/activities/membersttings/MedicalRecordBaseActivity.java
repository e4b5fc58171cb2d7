/*
 * Runs the medical record screen. It hosts one health fragment, gathers the values entered there,
 * sends them to a presenter for saving and reacts to the presenter's callbacks. The subclass binds
 * the view fields and calls initViews, which fixes the back behaviour, connects the presenter,
 * loads the stored member info and ensures the fragment exists. A save shows the spinner through
 * showProgress. It ends either in onSaveSuccess, which leads to the profile screen, or in
 * onResult, which shows an error dialog or logs out.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.profile.ViewProfileActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.MemberInfoEditFlow;
import ir.dalnetec.yekzan.model.MemberHealthInfo;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class MedicalRecordBaseActivity extends BaseActivity implements MemberInfoEditFlow.MemberInfoEditFinal {
    private static final String TAG = MedicalRecordBaseActivity.class.getSimpleName();
    /**
     * Assigned by the subclass's onViewChanged and null until then.
     */
    ProgressBar loadingProgress;
    LinearLayoutCompat saveButtonContainer;
    MemberHealthFragment commonSettingsFragment;
    /**
     * Taken from AppConfig as it is in initViews, with no empty default, and used as the base for
     * each save.
     */
    private MemberInfo memberInfo;
    private MemberInfoEditFlow.MemberInfoEditStage2 presenter;

    /**
     * Reuses a fragment already registered under "common_settings", so recreation does not add a
     * second one to settings_container. The transaction is committed either way and applies
     * asynchronously.
     */
    private void initCommonSettings() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        this.commonSettingsFragment =
                ((MemberHealthFragment) fm.findFragmentByTag("common_settings"));
        if (this.commonSettingsFragment == null) {
            this.commonSettingsFragment = MemberHealthFragment_.builder().build();
            ft.add(R.id.settings_container, this.commonSettingsFragment, "common_settings");
        }
        ft.commit();
    }

    /**
     * Starts the profile screen through its generated builder; this activity is not finished here.
     */
    void navigateToProfile() {
        ViewProfileActivity_.intentBuilder(this.mContext).start();
    }

    void initViews() {
        // The back type is always Back here, unlike the calendar screen, which takes it from the
        // intent.
        this.backPressType = BackPressType.Back;

        this.presenter = new MemberInfoPresenterImpl();
        this.presenter.next(this);

        this.memberInfo = AppConfig.getInstance().getMemberInfo();

        initCommonSettings();
    }

    /**
     * Ignored once the screen has stopped; otherwise the success dialog leads to the profile
     * screen when dismissed.
     */
    @Override
    public void onSaveSuccess() {
        if (this.stopped) return;
        AppUtils.showResultDialogWithListener(this.activity, ResultStatus.Success, getString(R.string.done),
                getString(R.string.edit_success), new Dismissible() {
                    @Override
                    public void dismiss() {
                        MedicalRecordBaseActivity.this.navigateToProfile();
                    }
                });
    }

    /**
     * showProgress shows the spinner and hides the save area; hideProgress reverses both.
     */
    @Override
    public void showProgress() {
        if (this.stopped) return;
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.saveButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        if (this.stopped) return;
        this.loadingProgress.setVisibility(View.GONE);
        this.saveButtonContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the nine health values the fragment collected into a new MemberInfo built from the
     * loaded one. Every other part, such as the period and pregnancy info, is sent as loaded. The
     * new object's health part must be non-null.
     */
    void saveMemberInfo() {
        MemberHealthInfo healthInfo = this.commonSettingsFragment.collectHealthInfo();
        MemberInfo memberInfo = new MemberInfo(this.memberInfo);
        memberInfo.getHealthInfo().setBirthYear(healthInfo.getBirthYear());
        memberInfo.getHealthInfo().setWeight(healthInfo.getWeight());
        memberInfo.getHealthInfo().setHeight(healthInfo.getHeight());
        memberInfo.getHealthInfo().setDisease(healthInfo.getDisease());
        memberInfo.getHealthInfo().setMarried(healthInfo.getMarried());
        memberInfo.getHealthInfo().setHasAbortionHistory(healthInfo.getHasAbortionHistory());
        memberInfo.getHealthInfo().setHasChildBirthHistory(healthInfo.getHasChildBirthHistory());
        memberInfo.getHealthInfo().setHasPregHistory(healthInfo.getHasPregHistory());
        memberInfo.getHealthInfo().setCommonDesc(healthInfo.getCommonDesc());
        this.presenter.saveInfo(memberInfo);
    }

    /**
     * Unlike the calendar screen, there are no validation keys. "401" logs out with no dialog, "2"
     * and "503" map to string resources, and any other text is shown as it is.
     */
    @Override
    public void onResult(ResultMessage result) {
        if (this.stopped) return;
        if (StringUtils.parseIntSafe(result.getMessageText()) == 401) {
            logout();

            return;
        }
        String message = result.getMessageText();
        if (StringUtils.parseIntSafe(result.getMessageText()) == 2) {
            message = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(result.getMessageText()) == 503) {
            message = getString(R.string.responsecode503);
        }
        AppUtils.showResultDialog(this.activity, ResultStatus.Error, getString(R.string.error), message);
    }
}
