/*
 * Settings screen for the member's three notification toggles. setupScreen creates and links the
 * presenter, then fills the toggles from the member info in AppConfig. When there are no stored
 * settings, all three toggles start on. save copies that member info, writes the toggle states
 * into its app setting and sends it through the presenter. The callbacks show progress, a success
 * dialog that leads to the profile, or an error dialog, and each returns early once stopped is
 * set.
 */
package ir.dalnetec.yekzan.activities.softwaresettings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.profile.ViewProfileActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountFinal;
import ir.dalnetec.yekzan.interfaces.AccountFlow.AccountStage2;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.model.MemberAppSettings;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class SoftwareSettingsScreen extends BaseActivity
        implements AccountFinal {

    private static final String TAG = SoftwareSettingsScreen.class.getSimpleName();

    ToggleButton questionToggle;

    ToggleButton chatToggle;

    ToggleButton ovulationToggle;

    LinearLayoutCompat saveContainer;

    ProgressBar editProgressBar;

    private AccountStage2 presenter;

    /**
     * Read in populateToggles; save edits only a copy, so this keeps the values from setup.
     */
    private MemberInfo memberInfo;


    private void populateToggles() {
        memberInfo = AppConfig.getInstance().getMemberInfo();

        if (memberInfo != null && memberInfo.getAppSetting() != null) {
            questionToggle.setChecked(memberInfo.getAppSetting().isQuestionNotification());
            chatToggle.setChecked(memberInfo.getAppSetting().isChatNotification());
            ovulationToggle.setChecked(memberInfo.getAppSetting().isOvulationNotification());
        } else {
            // With no stored settings every notification starts enabled, so saving without changes
            // sends all three as true.
            questionToggle.setChecked(true);
            chatToggle.setChecked(true);
            ovulationToggle.setChecked(true);
        }
    }

    void openProfile() {
        ViewProfileActivity_.intentBuilder(mContext).start();
    }

    @Override
    public void onSaveSuccess() {
        if (stopped)
            return;
        AppUtils.showResultDialogWithListener(
                activity,
                ResultStatus.Success,
                getString(R.string.done), getString(
                        R.string.edit_success
                ),
                new Dismissible() {
                    // Runs when the success dialog is dismissed and opens the profile screen.
                    @Override
                    public void dismiss() {
                        //Edit was successful.
                        ViewProfileActivity_
                                .intentBuilder(mContext)
                                .start();
                    }
                }
        );
    }

    @Override
    public void showProgress() {
        if (stopped)
            return;
        editProgressBar.setVisibility(View.VISIBLE);
        saveContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        if (stopped)
            return;
        editProgressBar.setVisibility(View.GONE);
        saveContainer.setVisibility(View.VISIBLE);
    }

    void setupScreen() {
        backPressType = BackPressType.Back;
        presenter = new SettingsPresenter();
        presenter.next(this);
        populateToggles();
    }

    void save() {

        // Requires memberInfo and its general info to be non-null. Only the copy is edited, and the
        // server's reply is what gets stored.
        MemberInfo editedMemberInfo = new MemberInfo(memberInfo);
        // A member with no app setting stored yet gets one, as the toggles start from defaults
        if (editedMemberInfo.getAppSetting() == null) {
            editedMemberInfo.setAppSetting(new MemberAppSettings());
        }

        // The setting's id is set from the member's general id, so a newly created setting carries
        // it as well.
        editedMemberInfo.getAppSetting().setId(memberInfo.getGeneralInfo().getId());
        editedMemberInfo.getAppSetting().setOvulationNotification(ovulationToggle.isChecked());
        editedMemberInfo.getAppSetting().setChatNotification(chatToggle.isChecked());
        editedMemberInfo.getAppSetting().setQuestionNotification(questionToggle.isChecked());

        // The presenter shows progress first, which hides saveContainer until a reply arrives.
        presenter.updateInfo(editedMemberInfo);
    }

    @Override
    public void onResult(ResultMessage resultMessage) {
        if (stopped)
            return;

        // Text 401, which the remote source sets for that status, logs the member out without
        // showing a dialog.
        if (StringUtils.parseIntSafe(resultMessage.getMessageText()) == 401) {
            logout();
            return;
        }

        // For example, text "503" becomes the server-error string, and any text that is not one of
        // these codes is shown as it is.
        String message = resultMessage.getMessageText();

        if (StringUtils.parseIntSafe(resultMessage.getMessageText()) == 2) { //Retrofit error
            message = getString(R.string.errorloadingdata);
        } else if (StringUtils.parseIntSafe(resultMessage.getMessageText()) == 503) { //Server Error
            message = getString(R.string.responsecode503);
        }
        AppUtils.showResultDialog(
                activity,
                ResultStatus.Error,
                getString(R.string.error),
                message
        );
    }
}
