/*
 * Shows the signed-in member's picture, full name and cellphone number and offers links to edit
 * profile, medical record, calendar settings, software settings and transactions. populateProfile
 * reads MemberGeneralInfo from AppConfig, fills the bound views, sets the back type and then shows
 * a three-step guided menu; it dereferences profileImage, fullNameText and cellphoneText, so those
 * must be bound first.
 */
package ir.dalnetec.yekzan.activities.profile;

import androidx.appcompat.widget.AppCompatTextView;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.membersttings.MedicalRecordActivity_;
import ir.dalnetec.yekzan.activities.profileedit.EditUserInfoActivity_;
import ir.dalnetec.yekzan.activities.softwaresettings.SoftwareSettingsActivity_;
import ir.dalnetec.yekzan.activities.transaction.TransactionActivity_;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.model.MemberGeneralInfo;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.tutorial.MenuDialog;
import ir.dalnetec.yekzan.utility.tutorial.MenuItem;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

public class ProfileActivity
  extends BaseActivity
{
  /**
   * Passed to MenuDialog with the context, so the value is the class's simple name,
   * ProfileActivity.
   */
  private static final String TAG = ProfileActivity.class.getSimpleName();
  AppCompatTextView cellphoneText;
  AppCompatTextView fullNameText;
  CircleImageView profileImage;
  
  private void showProfileMenu()
  {
    MenuDialog menuDialog = new MenuDialog(mContext, TAG);
    menuDialog.addStep(new MenuItem(R.id.edit_profile, getString(R.string.view_profile_edit_profile)));
    menuDialog.addStep(new MenuItem(R.id.health_info, getString(R.string.view_profile_health_info)));
    menuDialog.addStep(new MenuItem(R.id.women_cal, getString(R.string.view_profile_cal_settings)));
    menuDialog.show();
  }
  
  void openCalendarSettings()
  {
    // Calendar settings is opened with Back as its back type.
    CalendarSettingsActivity_.intentBuilder(mContext).setBackType(BackPressType.Back).start();
  }
  
  void openEditProfile()
  {
    EditUserInfoActivity_.builder(mContext).start();
  }
  
  void openMedicalRecord()
  {
    MedicalRecordActivity_.intentBuilder(mContext).start();
  }
  
  void openSoftwareSettings()
  {
    SoftwareSettingsActivity_.intent(mContext).start();
  }
  
  void openTransactions()
  {
    TransactionActivity_.createBuilder(mContext).start();
  }
  
  void populateProfile()
  {
    // StartPoint here, unlike the Close set by the cycle screens.
    backPressType = BackPressType.StartPoint;
    MemberGeneralInfo info = AppConfig.getInstance().getGeneralInfo();
    // A locally stored picture takes precedence over the one looked up by member id
    if (AppPreferences.isRefreshMember()) {
      AppUtils.loadImage(mContext, profileImage, AppPreferences.getNewProfileImage());
    } else {
      // Falls back to the avatar keyed by the member id from the general info.
      AppUtils.loadAvatar(mContext, profileImage, info.getId());
    }
    fullNameText.setText(info.getFullName());
    cellphoneText.setText(info.getCellphone());
    // Runs last, after the views it points at have their content.
    showProfileMenu();
  }
  
  void toggleMenu()
  {
    openSideMenu();
  }
}
