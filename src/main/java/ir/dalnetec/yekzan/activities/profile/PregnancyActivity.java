/*
 * Sets up the pregnancy home screen: initialize first logs display status through AppHelper,
 * installs the toolbar, sends a logged-out user to logout and stops, and otherwise binds the
 * navigation drawer, appends a full-width ProfileBanner and shows a guided menu over the screen's
 * controls. openWeeklyDetails reads the week and day currently selected in pregnantCycle and
 * passes them to the weekly details screen; the other open methods start their activities
 * directly, and toggleMenu opens the drawer.
 */
package ir.dalnetec.yekzan.activities.profile;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.chatlist.ChatActivity_;
import ir.dalnetec.yekzan.activities.expertlist.ExpertCategoryActivity_;
import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.activities.questions.AllQuestionActivity_;
import ir.dalnetec.yekzan.activities.weeklypregnancy.WeeklyPregDetailsActivity_;
import ir.dalnetec.yekzan.components.PregnantCycle;
import ir.dalnetec.yekzan.components.ProfileBanner;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.config.AppHelper;
import ir.dalnetec.yekzan.utility.tutorial.MenuDialog;
import ir.dalnetec.yekzan.utility.tutorial.MenuItem;

public class PregnancyActivity
  extends BaseActivity
{
  /**
   * Passed to MenuDialog with the context; the period cycle screen passes a different value.
   */
  private static final String TAG = "c";
  LinearLayoutCompat contentContainer;
  DrawerLayout drawerLayout;
  NavigationView navigationView;
  PregnantCycle pregnantCycle;
  Toolbar toolbar;
  
  private void setupToolbar()
  {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
  }
  
  private void showFeatureMenu()
  {
    // Steps go to the dialog in addStep order, each tying a view id to its label.
    MenuDialog menuDialog = new MenuDialog(mContext, TAG);
    menuDialog.addStep(new MenuItem(R.id.preg_cycle, getString(R.string.pregnancy_preg_circle)));
    menuDialog.addStep(new MenuItem(R.id.btnGotoWeek, getString(R.string.pregnancy_show_week_info)));
    menuDialog.addStep(new MenuItem(R.id.notification_panel_wrap, getString(R.string.pregnancy_notification_panel)));
    menuDialog.addStep(new MenuItem(R.id.btnQuestion, getString(R.string.pregnancy_all_questions)));
    menuDialog.addStep(new MenuItem(R.id.btnChat, getString(R.string.pregnancy_chats)));
    menuDialog.addStep(new MenuItem(R.id.btnExpert, getString(R.string.pregnancy_call_expert)));
    menuDialog.addStep(new MenuItem(R.id.askQuestion_container, getString(R.string.pregnancy_ask_question)));
    menuDialog.show();
  }
  
  public void initialize()
  {
    // Runs before the login check, so status is logged even when the user is sent to logout.
    AppHelper.logDisplayStatus(this, mContext);
    backPressType = BackPressType.Close;
    setupToolbar();
    if (!AppConfig.getInstance().isLoggedIn())
    {
      logout();
      return;
    }
    bindDrawer(navigationView, drawerLayout);
    ProfileBanner banner = new ProfileBanner(mContext);
    // The banner spans the container's width and wraps its content's height.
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
  
  public void openChat()
  {
    ChatActivity_.builder(mContext).start();
  }
  
  public void openExpertList()
  {
    ExpertCategoryActivity_.newBuilder(mContext).start();
  }
  
  public void openWeeklyDetails()
  {
    // Both values are read at click time, so the details screen opens on whatever week and day the
    // cycle view has selected at that moment.
    WeeklyPregDetailsActivity_.createIntentBuilder(mContext).setWeekNumber(pregnantCycle.getSelectedWeek()).setDayNumber(pregnantCycle.getSelectedDay()).start();
  }
  
  void toggleMenu()
  {
    drawerLayout.openDrawer(navigationView);
  }
}
