/*
 * Sets up the period cycle home screen: initialize installs the toolbar, sends a logged-out user
 * to logout and stops, and otherwise binds the navigation drawer, appends a full-width
 * ProfileBanner to contentContainer and shows a guided menu over the screen's controls. The open
 * methods each start another activity through its intent builder, and toggleMenu opens the drawer.
 * The view fields must be bound before initialize runs, since it uses toolbar, drawerLayout,
 * navigationView and contentContainer.
 */
package ir.dalnetec.yekzan.activities.profile;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.chatlist.ChatActivity_;
import ir.dalnetec.yekzan.activities.expertlist.ExpertCategoryActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.activities.questions.AllQuestionActivity_;
import ir.dalnetec.yekzan.components.ProfileBanner;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.tutorial.MenuDialog;
import ir.dalnetec.yekzan.utility.tutorial.MenuItem;

public class PeriodCycleActivity
  extends BaseActivity
{
  /**
   * Passed to MenuDialog as its second argument alongside the context.
   */
  private static final String TAG = "b";
  LinearLayoutCompat contentContainer;
  DrawerLayout drawerLayout;
  NavigationView navigationView;
  Toolbar toolbar;
  
  private void setupToolbar()
  {
    setSupportActionBar(toolbar);
    // Relies on the call above having installed toolbar as the action bar.
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }
  
  private void showFeatureMenu()
  {
    // Each MenuItem pairs a view id with a label string, and steps go to the dialog in the order
    // of the addStep calls.
    MenuDialog menuDialog = new MenuDialog(mContext, TAG);
    menuDialog.addStep(new MenuItem(R.id.period_cycle, getString(R.string.period_circle)));
    menuDialog.addStep(new MenuItem(R.id.btnGotoWeek, getString(R.string.period_cal_settings)));
    menuDialog.addStep(new MenuItem(R.id.notification_panel_wrap, getString(R.string.pregnancy_notification_panel)));
    menuDialog.addStep(new MenuItem(R.id.btnQuestion, getString(R.string.pregnancy_all_questions)));
    menuDialog.addStep(new MenuItem(R.id.btnChat, getString(R.string.pregnancy_chats)));
    menuDialog.addStep(new MenuItem(R.id.btnExpert, getString(R.string.pregnancy_call_expert)));
    menuDialog.addStep(new MenuItem(R.id.askQuestion_container, getString(R.string.pregnancy_ask_question)));
    menuDialog.show();
  }
  
  public void initialize()
  {
    // Set before the login check, so it holds even on the logout path.
    backPressType = BackPressType.Close;
    setupToolbar();
    if (!AppConfig.getInstance().isLoggedIn())
    {
      logout();
      return;
    }
    bindDrawer(navigationView, drawerLayout);
    ProfileBanner banner = new ProfileBanner(mContext);
    banner.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
    contentContainer.addView(banner);
    showFeatureMenu();
  }
  
  public void openAllQuestions()
  {
    AllQuestionActivity_.intentBuilder(mContext).start();
  }
  
  public void openAskQuestion()
  {
    AskQuestionActivity_.intent(mContext).start();
  }
  
  public void openCalendarSettings()
  {
    // Calendar settings is opened with Back as its back type, while this screen uses Close.
    CalendarSettingsActivity_.intentBuilder(mContext).setBackType(BackPressType.Back).start();
  }
  
  public void openChat()
  {
    ChatActivity_.builder(mContext).start();
  }
  
  public void openExpertList()
  {
    ExpertCategoryActivity_.newBuilder(mContext).start();
  }
  
  void toggleMenu()
  {
    drawerLayout.openDrawer(navigationView);
  }
}
