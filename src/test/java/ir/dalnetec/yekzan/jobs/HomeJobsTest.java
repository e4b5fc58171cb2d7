/*
 * Drives the app's home screens under Robolectric as a freshly logged-in member and checks both
 * what the screens show and what the server stored. The static helpers at the top find views by
 * their shown text, wait for a newly shown dialog, page and pick in the date picker, save a
 * settings screen and follow its routing, tap coach marks away, and check which screen a click
 * started. ProfileJobsTest imports these helpers statically. A typical test logs a member in, lets
 * the splash route to calendar settings, saves a date there to reach the period or pregnancy home,
 * and then reads member info back from the server through api. State is shared through the
 * AppConfig singleton, Robolectric's latest-dialog record and each activity's queue of started
 * intents, so the order of clicks and reads matters.
 */
package ir.dalnetec.yekzan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.yekzan.app.R;

import net.time4j.calendar.PersianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.articledetails.ArticleDetailsActivity_;
import ir.dalnetec.yekzan.activities.chatlist.ChatActivity_;
import ir.dalnetec.yekzan.activities.expertlist.ExpertCategoryActivity_;
import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.profile.InviteActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.profile.PregnancyActivity_;
import ir.dalnetec.yekzan.activities.profile.ViewProfileActivity_;
import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.activities.questions.AllQuestionActivity_;
import ir.dalnetec.yekzan.activities.splash.SplashActivity_;
import ir.dalnetec.yekzan.activities.tools.ToolsListActivity_;
import ir.dalnetec.yekzan.activities.transaction.TransactionActivity_;
import ir.dalnetec.yekzan.activities.weeklypregnancy.WeeklyPregDetailsActivity_;
import ir.dalnetec.yekzan.activities.articlelist.ArticleListActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.model.Announcement;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * The home side: the start-screen routing, both homes, the drawer, the announcement banner,
 * calendar settings and the coach marks, each from a new member on the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTestBase {

    //region steps the profile tests share

    /** The first shown view under root whose text is text. */
    static View withText(View root, String text) {
        // A depth-first search in child order, with the view itself checked before its children. A
        // TextView matches only if isShown is true, which needs every ancestor to be visible, and
        // only if its text is exactly equal, so a hidden or partly matching label is skipped.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup has
        // no children walked, and a search that finds nothing anywhere returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Throws if id is absent from the layout or is not a TextView, which makes a wrong id fail
     * loudly.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a dialog other than before to show, and gives it. */
    static Dialog newDialog(Dialog before) {
        // The identity check against before is what tells the new dialog apart, so before must be
        // read ahead of the click that opens it. Otherwise a dialog that was already showing would
        // be returned at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Picks day of the month monthsBack months before this one (negative: ahead) in the date picker button opens. */
    static void pickDate(View button, int monthsBack, String day) {
        // The picker is read from the latest dialog right after the click without waiting, so this
        // relies on the button showing its dialog synchronously.
        button.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The sign picks the direction: 2 presses prevMonth twice, -5 presses nextMonth five
        // times, and 0 stays on the month the picker opens on.
        for (int i = 0; i < Math.abs(monthsBack); i++) {
            picker.findViewById(monthsBack > 0 ? R.id.prevMonth : R.id.nextMonth).performClick();
        }
        // The day is matched against the grid's shown text, so it must be written as the grid
        // shows it. A day that is not visible gives null here and fails with an exception.
        withText(picker.getWindow().getDecorView(), day).performClick();
        picker.findViewById(R.id.btnSelect).performClick();
    }

    /** A new member on the launcher, who lands on calendar settings. */
    static CalendarSettingsActivity_ newMemberSettings(String name) throws Exception {
        // Login comes before the splash is built, because the splash routes by the logged-in
        // member's state.
        loginNewMember(name);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // A member with no calendar data yet is routed by the splash to calendar settings, and
        // next waits for that screen.
        return next(splash, CalendarSettingsActivity_.class);
    }

    /** Saves the settings screen, closes its success dialog and gives the screen it routes to. */
    static <T extends Activity> T save(Activity settings, int saveId, Class<T> then) {
        // Captured before the click so that newDialog waits for the success dialog the save shows
        // and not for one left over from earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(saveId).performClick();
        // The routed screen is awaited only after the success dialog's OK button is pressed.
        newDialog(before).findViewById(R.id.dialog_ok_btn).performClick();
        return next(settings, then);
    }

    /** A new member whose first period day, two months ago, was set on calendar settings. */
    static PeriodActivity_ periodHome(String name) throws Exception {
        CalendarSettingsActivity_ settings = newMemberSettings(name);
        // Two months back, on the 10th, so the member is not pregnant and saving routes to the
        // period home.
        pickDate(settings.findViewById(R.id.dateFirstPeriodDayBtn), 2, "10");
        return save(settings, R.id.btnSave, PeriodActivity_.class);
    }

    static MemberInfo onServer() throws Exception {
        // Reads the member fresh from the server with the current token, so assertions check what
        // the save sent, not the app's local copy.
        return api(AppConfig.getInstance().getToken()).getMemberInfo().execute().body();
    }

    /** Taps each coach mark on the screen away, and gives their texts. */
    static List<String> tapThroughGuides(Activity activity) {
        List<String> seen = new ArrayList<>();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Each pass removes at most one coach mark, and the loop ends on the first pass that finds
        // no GuideView among the decor's direct children.
        for (boolean shown = true; shown; ) {
            // Called with a condition that is already true, before every scan of the decor.
            waitUntil(() -> true);
            shown = false;
            for (int i = 0; i < decor.getChildCount(); i++) {
                if (decor.getChildAt(i) instanceof GuideView) {
                    View guide = decor.getChildAt(i);
                    // The mark's text is taken from the second child of the guide's first child,
                    // so this depends on the guide library's view layout.
                    seen.add(((TextView) ((ViewGroup) ((ViewGroup) guide).getChildAt(0)).getChildAt(1)).getText().toString());
                    long t = SystemClock.uptimeMillis();
                    // A DOWN then UP pair at (5, 5), near the guide's top-left corner, dismisses
                    // the mark. The break restarts the scan because dismissing changes the decor's
                    // children.
                    guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
                    guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
                    shown = true;
                    break;
                }
            }
        }
        return seen;
    }

    /** Clicks the view and gives the intent it started for screen. */
    static Intent opens(Activity from, int clickId, Class<?> screen) {
        // getNextStartedActivity takes the intent off the activity's queue, so every call consumes
        // exactly one started screen.
        from.findViewById(clickId).performClick();
        return assertOpens(screen, shadowOf(from).getNextStartedActivity());
    }

    static Intent assertOpens(Class<?> screen, Intent intent) {
        // Only the class name of the intent's component is compared. A click that started nothing
        // gives a null intent and fails with an exception here.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String description(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_description)).getText().toString();
    }

    //endregion

    @Test
    public void startScreenGoesToSettingsThenToTheHomeOfTheMembersState() throws Exception {
        CalendarSettingsActivity_ settings = newMemberSettings("Sara Ahmadi");
        // The first settings screen, reached from the splash, closes on back; the assert below
        // shows it starts a home-category intent, which leaves the app.
        assertEquals(BackPressType.Close, settings.backPressType);
        settings.onBackPressed();
        assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // One month back, so the member is still in the period state.
        pickDate(settings.findViewById(R.id.dateFirstPeriodDayBtn), 1, "10");
        PeriodActivity_ period = save(settings, R.id.btnSave, PeriodActivity_.class);

        // pregnant now: the period home's settings button, then the pregnancy panel
        CalendarSettingsActivity_ again = open(period, CalendarSettingsActivity_.class, R.id.btnGotoWeek);
        // The same screen opened from a home goes back on back press instead of closing the app.
        assertEquals(BackPressType.Back, again.backPressType);
        // The pregnant state is chosen by clicking its label inside the status group, which
        // reveals the pregnancy panel with its own date fields.
        withText(again.findViewById(R.id.pregnancy_stat), again.getString(R.string.lay_pregnant)).performClick();
        pickDate(again.findViewById(R.id.firstPeriodDate), 1, "10");
        save(again, R.id.btnSave, PregnancyActivity_.class);
        // Confirms that the pregnant flag reached the server, not only the screen.
        assertTrue(onServer().getHealthInfo().getPregnant());
    }

    /**
     * Same as opens, but returns the started activity itself so the test can keep working on it.
     */
    static <T extends Activity> T open(Activity from, Class<T> type, int clickId) {
        from.findViewById(clickId).performClick();
        return next(from, type);
    }

    @Test
    public void periodHomeButtonsOpenTheirScreens() throws Exception {
        PeriodActivity_ home = periodHome("Roya Jafari");
        opens(home, R.id.btnQuestion, AllQuestionActivity_.class);
        opens(home, R.id.btnChat, ChatActivity_.class);
        opens(home, R.id.btnExpert, ExpertCategoryActivity_.class);
        opens(home, R.id.btnAskQuestion, AskQuestionActivity_.class);
        opens(home, R.id.askQuestion_container, AskQuestionActivity_.class);
        Intent settings = opens(home, R.id.btnGotoWeek, CalendarSettingsActivity_.class);
        // The home sends the back-press type as the "backType" extra, which is how settings opened
        // from a home learns to go back rather than close.
        assertEquals(BackPressType.Back, settings.getSerializableExtra("backType"));
    }

    @Test
    public void pregnancyRingShowsTheMembersWeekAndFollowsThePointer() throws Exception {
        CalendarSettingsActivity_ settings = newMemberSettings("Mina Karimi");
        withText(settings.findViewById(R.id.pregnancy_stat), settings.getString(R.string.lay_pregnant)).performClick();
        pickDate(settings.findViewById(R.id.firstPeriodDate), 2, "10");
        String firstDay = text(settings, R.id.firstPeriodDate);
        // Days since the first period day, counted as a difference of epoch days; for example, 65
        // days gives a panel age of 9 weeks and 2 days.
        int days = (int) (PersianCalendar.nowInSystemTime().getDaysSinceEpochUTC()
                - PersianDateUtils.parsePersianDate(firstDay).getDaysSinceEpochUTC());
        // the settings panel and the ring give the same age
        assertEquals(settings.getString(R.string.pregnancy_age_param, days / 7, days % 7), text(settings, R.id.txtPregAge));
        PregnancyActivity_ home = save(settings, R.id.btnSave, PregnancyActivity_.class);
        // The new home shows seven coach marks, which are tapped away before the ring is read.
        assertEquals(7, tapThroughGuides(home).size());
        // The ring counts weeks and days from 1 while the panel counts from 0, and the days left
        // are taken out of 280. With 65 days the ring shows week 10, day 3, and 215 days left.
        assertRing(home, days / 7 + 1, days % 7 + 1, 280 - days);
        // With the pointer on today, the week label shows the word for "this" instead of a number.
        assertEquals(home.getString(R.string.this_word), text(home, R.id.week));

        // dragged to the bottom of the ring: half of the 280 days
        View ring = home.findViewById(R.id.arcLayout);
        long t = SystemClock.uptimeMillis();
        // Just right of the centre at the bottom edge, so the pointer sits half way round the
        // ring. That is 140 of the 280 days, and 140 days is 20 full weeks, shown as week 21, day
        // 1.
        float x = ring.getWidth() / 2f + 1, y = ring.getHeight() - 1;
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        assertRing(home, 21, 1, 140);
        assertEquals("21", text(home, R.id.weekNumber));

        Intent week = opens(home, R.id.btnGotoWeek, WeeklyPregDetailsActivity_.class);
        // The weekly details screen gets the dragged position, not today's, in its week and day
        // extras.
        assertEquals(21, week.getIntExtra("weekNumber", 0));
        assertEquals(1, week.getIntExtra("dayNumber", 0));
        opens(home, R.id.btnQuestion, AllQuestionActivity_.class);
        opens(home, R.id.btnChat, ChatActivity_.class);
        opens(home, R.id.btnExpert, ExpertCategoryActivity_.class);
        opens(home, R.id.askQuestion_container, AskQuestionActivity_.class);
    }

    private static void assertRing(Activity home, int week, int day, int left) {
        // The ring labels are string resources looked up by built names such as "week21" and
        // "day1".
        assertEquals(ringText(home, "week" + week), text(home, R.id.weekText));
        assertEquals(ringText(home, "day" + day), text(home, R.id.dayText));
        assertEquals(home.getString(R.string.remain_to_birth, left), text(home, R.id.remainToBirth));
    }

    private static String ringText(Activity home, String name) {
        // getIdentifier returns 0 for a missing name, and getString then throws, so a number
        // outside the resource set fails the test.
        return home.getString(home.getResources().getIdentifier(name, "string", home.getPackageName()));
    }

    @Test
    public void ringWithoutSettingsOpensCalendarSettings() throws Exception {
        loginNewMember("Hoda Sadeghi");
        // The pregnancy home is built directly, without the calendar settings step, so the member
        // has no pregnancy data.
        PregnancyActivity_ home = Robolectric.buildActivity(PregnancyActivity_.class).setup().get();
        // With no settings stored, the ring area shows the notInit view, and clicking it leads to
        // calendar settings.
        assertEquals(View.VISIBLE, home.findViewById(R.id.notInit).getVisibility());
        Intent settings = opens(home, R.id.notInit, CalendarSettingsActivity_.class);
        assertEquals(BackPressType.Back, settings.getSerializableExtra("backType"));
    }

    @Test
    public void drawerShowsTheMemberAndOpensEachItem() throws Exception {
        PeriodActivity_ home = periodHome("Leila Rahimi");
        home.findViewById(R.id.menuToggle).performClick();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // the drawer slides in as frames are drawn
        for (int i = 0; i < 20; i++) {
            // Twenty steps of 50 ms each let one second of animation run, with a frame drawn after
            // every step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.mDrawerLayout)).isDrawerOpen(nav));
        View header = nav.getHeaderView(0);
        assertEquals("Leila Rahimi", ((TextView) header.findViewById(R.id.memberFullName)).getText().toString());
        // The header's username line shows the member's cellphone number.
        assertEquals(AppConfig.getInstance().getGeneralInfo().getCellphone(), ((TextView) header.findViewById(R.id.username)).getText().toString());

        // items and screens are parallel arrays: each menu id must open the screen at the same
        // index.
        int[] items = {R.id.home, R.id.menuTransaction, R.id.menuMyQuestion, R.id.menuQuestionandanswer, R.id.menuArticleList,
                R.id.menuChat, R.id.menuWeeklyPregnancy, R.id.menuTools, R.id.menuExpert, R.id.tell_to_friend};
        // Both question items open AllQuestionActivity_; the check after the loop tells them apart
        // by an extra.
        Class<?>[] screens = {PeriodActivity_.class, TransactionActivity_.class, AllQuestionActivity_.class, AllQuestionActivity_.class,
                ArticleListActivity_.class, ChatActivity_.class, WeeklyPregDetailsActivity_.class, ToolsListActivity_.class,
                ExpertCategoryActivity_.class, InviteActivity_.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertOpens(screens[i], shadowOf(home).getNextStartedActivity());
        }
        // Only the "my questions" item sets myData to true.
        nav.getMenu().performIdentifierAction(R.id.menuMyQuestion, 0);
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("myData", false));
        for (int id : new int[]{R.id.help, R.id.contact}) {
            nav.getMenu().performIdentifierAction(id, 0);
            // peekNextStartedActivity leaves the intent on the queue, so the get on the next line
            // reads the same intent.
            assertEquals(Intent.ACTION_VIEW, shadowOf(home).peekNextStartedActivity().getAction());
            // Both items start an ACTION_VIEW, and only help points at the app's site.
            assertEquals(id == R.id.help, "https://www.app-home.example/".equals(shadowOf(home).getNextStartedActivity().getDataString()));
        }
        header.findViewById(R.id.view_profile).performClick();
        assertOpens(ViewProfileActivity_.class, shadowOf(home).getNextStartedActivity());

        Dialog before = ShadowDialog.getLatestDialog();
        nav.getMenu().performIdentifierAction(R.id.exit, 0);
        // Exit asks for confirmation first, and the yes button is what logs out and routes to
        // login.
        newDialog(before).findViewById(R.id.btn_yes).performClick();
        next(home, LoginActivity_.class);
        assertFalse(AppConfig.getInstance().isLoggedIn());
    }

    @Test
    public void bannerShowsTheServersAnnouncementAndOpensItsScreen() throws Exception {
        PeriodActivity_ home = periodHome("Parisa Azizi");
        // The server's announcement is fetched directly to have something to compare the banner
        // with.
        Announcement served = api(AppConfig.getInstance().getToken()).getAnnouncement().execute().body();
        // Waits until the app has stored the announcement locally, because a home reads the banner
        // from that copy when it is built.
        waitUntil(() -> new DataRepository().getLatestAnnouncement() != null);
        // the banner shows the fetched announcement the next time a home is built
        PeriodActivity_ again = Robolectric.buildActivity(PeriodActivity_.class).setup().get();
        assertEquals(served.getTitle(), text(again, R.id.txtTitle));
        assertEquals(served.getDescription(), text(again, R.id.txtDesc));
        // The "Weblog" type is what makes the banner card open article details, with the
        // announcement's id as the "id" extra.
        assertEquals("Weblog", served.getType());
        Intent opened = opens(again, R.id.notification_card, ArticleDetailsActivity_.class);
        assertEquals(served.getId(), opened.getLongExtra("id", 0));
    }

    @Test
    public void periodPanelValidatesPicksAndSaves() throws Exception {
        CalendarSettingsActivity_ settings = newMemberSettings("Azadeh Nouri");
        // Saving with no first period day set shows the validation dialog instead of saving.
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals(settings.getString(R.string.firstperiodday_validation), description(newDialog(before)));

        pickDate(settings.findViewById(R.id.dateFirstPeriodDayBtn), 2, "10");
        String firstDay = text(settings, R.id.dateFirstPeriodDayBtn);
        ((SeekBar) settings.findViewById(R.id.periodLengthBtn)).setProgress(2);
        ((SeekBar) settings.findViewById(R.id.monthlyCycleBtn)).setProgress(10);
        // The asserts imply offsets on the seekbars: progress 2 shows a period length of 6 days,
        // and progress 10 shows a cycle of 28 days.
        assertEquals("6 " + settings.getString(R.string.day), text(settings, R.id.periodLengthTxt));
        assertEquals("28 " + settings.getString(R.string.day), text(settings, R.id.monthlyCycleTxt));
        // Ticks getting pregnant, which the server must then store as true, with irregular period
        // and pregnant left false.
        settings.findViewById(R.id.isGettingPregnant).performClick();
        save(settings, R.id.btnSave, PeriodActivity_.class);

        MemberInfo saved = onServer();
        assertEquals(firstDay, saved.getPeriodInfo().getFirstPeriodDay());
        assertEquals(6, (int) saved.getPeriodInfo().getPeriodLength());
        assertEquals(28, (int) saved.getPeriodInfo().getMonthlyCycleLength());
        assertTrue(saved.getPeriodInfo().getGettingPregnant());
        assertFalse(saved.getPeriodInfo().getIrregularPeriod());
        assertFalse(saved.getHealthInfo().getPregnant());
    }

    @Test
    public void newFirstDayWithinACycleOfTheStoredOneSetsTheCycleLength() throws Exception {
        PeriodActivity_ home = periodHome("Shirin Kazemi");
        CalendarSettingsActivity_ settings = open(home, CalendarSettingsActivity_.class, R.id.btnGotoWeek);
        // The first day stored on the server, as the reopened screen shows it.
        String stored = text(settings, R.id.dateFirstPeriodDayBtn);
        // Moving one month ahead of where the picker opens, on day 5, picks a new first day within
        // one cycle of the stored one.
        pickDate(settings.findViewById(R.id.dateFirstPeriodDayBtn), -1, "5");
        // The new cycle length is expected to be the number of days from the stored first day to
        // the new one.
        long gap = PersianDateUtils.parsePersianDate(stored).until(
                PersianDateUtils.parsePersianDate(text(settings, R.id.dateFirstPeriodDayBtn)), PersianCalendar.Unit.DAYS);
        assertEquals(gap + " " + settings.getString(R.string.day), text(settings, R.id.monthlyCycleTxt));
    }

    @Test
    public void pregnancyPanelKeepsTheDatesTwoHundredEightyDaysApart() throws Exception {
        CalendarSettingsActivity_ settings = newMemberSettings("Negar Hosseini");
        // Clears the screen's own marks first, so that the next scan sees only the pregnancy
        // panel's marks.
        tapThroughGuides(settings);
        withText(settings.findViewById(R.id.pregnancy_stat), settings.getString(R.string.lay_pregnant)).performClick();
        // the pregnancy panel's own coach marks, once
        assertEquals(settings.getString(R.string.pregnancy_info_delivery_date), tapThroughGuides(settings).get(0));
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.btnSave).performClick();
        // The pregnancy panel asks for either the first period day or a date of its own, so it has
        // its own validation message.
        assertEquals(settings.getString(R.string.firstperiodday_or_preg_validation), description(newDialog(before)));

        // Five months ahead, because the delivery date lies in the future.
        pickDate(settings.findViewById(R.id.deliveryDateBtn), -5, "10");
        String delivery = text(settings, R.id.deliveryDateBtn);
        // The first period day is derived as 280 days before the delivery date.
        PersianCalendar firstDay = PersianDateUtils.parsePersianDate(delivery).minus(280, PersianCalendar.Unit.DAYS);
        assertEquals(PersianDateUtils.formatDate(firstDay), text(settings, R.id.firstPeriodDate));
        int days = (int) (PersianCalendar.nowInSystemTime().getDaysSinceEpochUTC() - firstDay.getDaysSinceEpochUTC());
        assertEquals(settings.getString(R.string.pregnancy_age_param, days / 7, days % 7), text(settings, R.id.txtPregAge));
        save(settings, R.id.btnSave, PregnancyActivity_.class);

        MemberInfo saved = onServer();
        assertEquals(delivery, saved.getPregnancyInfo().getDeliveryDate());
        assertEquals(PersianDateUtils.formatDate(firstDay), saved.getPeriodInfo().getFirstPeriodDay());
        // The server stores week and day counted from 0, the same as the panel's age text.
        assertEquals(days / 7, (int) saved.getPregnancyInfo().getPregnancyWeek());
        assertEquals(days % 7, (int) saved.getPregnancyInfo().getPregnancyDay());
    }

    @Test
    public void coachMarksShowOncePerScreen() throws Exception {
        CalendarSettingsActivity_ settings = newMemberSettings("Maryam Ebrahimi");
        // the screen's own two marks, then the period panel's three
        List<String> marks = tapThroughGuides(settings);
        // The screen's 2 marks plus the period panel's 3 make 5, so index 2 is the first of the
        // panel's marks.
        assertEquals(5, marks.size());
        assertEquals(settings.getString(R.string.cal_settings_preg_stat), marks.get(0));
        assertEquals(settings.getString(R.string.period_info_firstPeriod_date), marks.get(2));
        pickDate(settings.findViewById(R.id.dateFirstPeriodDayBtn), 1, "10");
        PeriodActivity_ home = save(settings, R.id.btnSave, PeriodActivity_.class);
        // The home's seven marks, shown once after the first save.
        assertEquals(7, tapThroughGuides(home).size());

        // The same screens shown again, opened or freshly built, show no marks, because each
        // screen's marks are shown only once.
        assertEquals(0, tapThroughGuides(open(home, CalendarSettingsActivity_.class, R.id.btnGotoWeek)).size());
        assertEquals(0, tapThroughGuides(Robolectric.buildActivity(PeriodActivity_.class).setup().get()).size());
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.view_profile).performClick();
        // The profile screen shows its 3 marks the first time and none when built again.
        assertEquals(3, tapThroughGuides(next(home, ViewProfileActivity_.class)).size());
        assertEquals(0, tapThroughGuides(Robolectric.buildActivity(ViewProfileActivity_.class).setup().get()).size());
    }

    @Test
    public void settingsSavedWithASessionTheServerRefusesLogOut() throws Exception {
        PeriodActivity_ home = periodHome("Elham Bagheri");
        // Replaces the stored token with one the server does not know, so the next request made
        // with it is refused.
        AppPreferences.setUserToken("session-the-server-forgot");
        CalendarSettingsActivity_ settings = open(home, CalendarSettingsActivity_.class, R.id.btnGotoWeek);
        // Saving with that token routes to login and logs the member out, instead of showing the
        // success dialog.
        settings.findViewById(R.id.btnSave).performClick();
        next(settings, LoginActivity_.class);
        assertFalse(AppConfig.getInstance().isLoggedIn());
    }
}
