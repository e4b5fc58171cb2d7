/*
 * Serves as the common parent for screens. It holds a shared font, lifecycle flags and a
 * back-press mode, and wires the side drawer. bindDrawer fills the drawer header from the member
 * data that AppConfig holds and routes each menu item to a screen. Logout, the home item and the
 * StartPoint back mode all end in openStartScreen, which reloads AppConfig and picks the login,
 * calendar settings, pregnancy or period screen from what is stored. onCreate must run before the
 * other methods, since mContext, activity and fontTypeface are set there and used by the drawer,
 * tab and navigation code.
 */
package ir.dalnetec.yekzan.utility.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.activities.articlelist.ArticleListActivity_;
import ir.dalnetec.yekzan.activities.chatlist.ChatActivity_;
import ir.dalnetec.yekzan.activities.expertlist.ExpertCategoryActivity_;
import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.profile.InviteActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.profile.PregnancyActivity_;
import ir.dalnetec.yekzan.activities.profile.ViewProfileActivity_;
import ir.dalnetec.yekzan.activities.questions.AllQuestionActivity_;
import ir.dalnetec.yekzan.activities.tools.ToolsListActivity_;
import ir.dalnetec.yekzan.activities.transaction.TransactionActivity_;
import ir.dalnetec.yekzan.activities.weeklypregnancy.WeeklyPregDetailsActivity_;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.interfaces.VisibilityCallback;
import ir.dalnetec.yekzan.model.MemberGeneralInfo;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;

public class BaseActivity extends AppCompatActivity {
    //region variables
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Both this and activity are set to this in onCreate and are null until then, so the listeners
     * and screen builders that use them require onCreate to have run.
     */
    public Context mContext;
    public Activity activity;
    /**
     * Cleared in onStart and set in onStop, so it is true while the screen is not visible; it
     * stays false before the first onStop.
     */
    public boolean stopped = false;
    // true once onDestroy has run, so late callbacks can skip a finished screen
    protected boolean destroyed = false;
    /**
     * Loaded once per activity in onCreate and later applied to tab labels by applyTabTypeface.
     */
    public Typeface fontTypeface;

    /**
     * Chooses what onBackPressed does; the default Back keeps the platform's normal back handling.
     */
    public BackPressType backPressType = BackPressType.Back;
    //endregion

    //region lifecycle methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activity = this;
        fontTypeface = ResourcesCompat.getFont(mContext, R.font.iransans_res);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
    //endregion

    //region public methods
    public void bindDrawer(NavigationView navigationView, DrawerLayout drawer) {

        // Without general info there is no member to show, so the session is cleared and the start
        // screen opened instead of filling the header.
        MemberGeneralInfo generalInfo = AppConfig.getInstance().getGeneralInfo();
        if (generalInfo == null) {
            logout();
            return;
        }
        //first header view from navigation
        View header = navigationView.getHeaderView(0);

        CircleImageView profileImage = header.findViewById(R.id.profileImage);
        // After a member refresh the newly stored image path is shown; otherwise the avatar is
        // loaded by member id.
        if (AppPreferences.isRefreshMember()) {
            AppUtils.loadImage(mContext, profileImage, AppPreferences.getNewProfileImage());
        } else {
            AppUtils.loadAvatar(mContext, profileImage, generalInfo.getId());
        }

        AppCompatTextView memberFullName = header.findViewById(R.id.memberFullName);
        memberFullName.setText(generalInfo.getFullName());

        AppCompatTextView username = header.findViewById(R.id.username);
        username.setText(generalInfo.getCellphone());

        MaterialButton viewProfile = header.findViewById(R.id.view_profile);
        viewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewProfileActivity_.intentBuilder(mContext).start();
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each listed id opens its screen; an id not listed does nothing but close the
                // drawer below.
                switch (item.getItemId()) {
                    case R.id.home:
                        openStartScreen();
                        break;

                    case R.id.menuTransaction:
                        TransactionActivity_.createBuilder(mContext).start();
                        break;

                    case R.id.menuMyQuestion:
                        AllQuestionActivity_.intentBuilder(mContext).withMyData(true).start();
                        break;

                    case R.id.menuQuestionandanswer:
                        AllQuestionActivity_.intentBuilder(mContext).withMyData(false).start();
                        break;

                    case R.id.menuArticleList:
                        ArticleListActivity_.intentBuilder(mContext).start();
                        break;

                    case R.id.menuChat:
                        ChatActivity_.builder(mContext).start();
                        break;

                    case R.id.help:
                        // Opens the help page with ACTION_VIEW in whatever app handles web
                        // addresses.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://www.app-home.example/"));
                        startActivity(intent);
                        break;

                    case R.id.menuWeeklyPregnancy:
                        WeeklyPregDetailsActivity_.createIntentBuilder(mContext).start();
                        break;

                    case R.id.menuTools:
                        ToolsListActivity_.intent(mContext).start();
                        break;

                    case R.id.menuExpert:
                        ExpertCategoryActivity_.newBuilder(mContext).start();
                        break;

                    case R.id.contact:
                        ContextUtils.openUrl(mContext, AppConfig.getInstance().getAppInfo().getContactUrl());
                        break;

                    case R.id.tell_to_friend:
                        InviteActivity_.intent(mContext).start();
                        break;

                    case R.id.exit:
                        // Logout runs only from the callback's onYes; onNo does nothing, so the
                        // session is kept.
                        AppUtils.showYesNoDialog(activity, getString(R.string.exit), getString(R.string.sure_to_exit),
                                getString(R.string.yes), getString(R.string.no),
                                new VisibilityCallback() {
                                    @Override
                                    public void onYes() {
                                        logout();
                                    }

                                    @Override
                                    public void onNo() {
                                    }
                                });
                        break;
                }
                // Runs for every item, exit included, so the drawer closes while the yes/no dialog
                // is still open.
                drawer.closeDrawers();
                // Returning false tells NavigationView not to mark the tapped item as selected.
                return false;
            }
        });
    }

    /**
     * Reloads from preferences first, so the choice follows the latest login and stored data. The
     * null checks on health info and its pregnant flag come before the branch that unboxes that
     * flag. Example: logged in, pregnant false and first period day set gives PeriodActivity; the
     * same member with an empty first period day goes to calendar settings.
     */
    protected void openStartScreen() {
        AppConfig.getInstance().reload();
        if (!AppConfig.getInstance().isLoggedIn())
            LoginActivity_.createIntentBuilder(mContext).start();
            // اگر اطلاعات قاعدگی هنوز ست نشده
        else if (AppConfig.getInstance().getHealthInfo() == null ||
                AppConfig.getInstance().getHealthInfo().getPregnant() == null ||
                AppConfig.getInstance().getPeriodInfo() == null ||
                TextUtils.isEmpty(AppConfig.getInstance().getPeriodInfo().getFirstPeriodDay())) {
            // Close is passed as that screen's back type, the same mode that onBackPressed here
            // maps to close().
            CalendarSettingsActivity_.intentBuilder(mContext).setBackType(BackPressType.Close).start();
        } else if (AppConfig.getInstance().getHealthInfo().getPregnant()) {
            PregnancyActivity_.intent(mContext).start();
        } else {
            PeriodActivity_.intent(mContext).start();
        }
    }

    /**
     * Does no drawer work; it only delegates to openStartScreen.
     */
    public void openSideMenu() {
        openStartScreen();
    }

    /**
     * Relies on the TabLayout's first child being a ViewGroup that holds one ViewGroup per tab,
     * and sets the font only on their direct TextView children. Tabs added after the call keep the
     * default font, so call it once all tabs exist.
     */
    public void applyTabTypeface(TabLayout tabLayout) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(fontTypeface);
                }
            }
        }
    }

    public void close() {
        try {
            // Sends the user to the device home screen in a new task, leaving this app's
            // activities in place behind it.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (SecurityException e) {
            // If the home intent cannot be started for security reasons, every activity of this
            // task's affinity is finished instead.
            finishAffinity();
        }
    }

    /**
     * Clears the token and member id through AppConfig, whose reload leaves isLoggedIn false, so
     * openStartScreen then goes to login.
     */
    public void logout() {
        AppConfig.getInstance().logout();
        openStartScreen();
    }
    //endregion

    //region override methods
    @Override
    public void onBackPressed() {
        // Close leaves for the home screen, StartPoint reopens the start screen, and Back or any
        // other value keeps the default back handling.
        switch (backPressType) {
            case Close:
                close();
                break;
            case StartPoint:
                openStartScreen();
                break;

            default:
                super.onBackPressed();

        }
    }
    //endregion

}
