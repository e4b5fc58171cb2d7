/*
 * Checks the month calendar and the weekly pregnancy pages against a member whose cycle is saved
 * to the test server. Each test first creates and logs in a member through `member`, which stores
 * the server's answer and reloads the config so that activities started afterwards read the new
 * cycle. The calendar test walks months with the arrow and text buttons, and derives each cell's
 * expected cycle letter and text colour from the day's distance to the first period day. The
 * weekly tests open pages from the ring, the strip, the drawer and a direct intent, and cover the
 * 30-day week cache and the error dialogs. The last test checks the calculator's day arithmetic
 * over days 0 to 280.
 */
package ir.dalnetec.yekzan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.yekzan.app.R;

import net.time4j.calendar.PersianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.calendar.CalendarActivity_;
import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.profile.PregnancyActivity_;
import ir.dalnetec.yekzan.activities.weeklypregnancy.WeeklyPregDetailsActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.model.MemberHealthInfo;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.MemberPeriodInfo;
import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.GestationCalculator;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;

/** The month calendar and the weekly pregnancy pages, for a member set up here. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest extends JobTestBase {

    /** A 28-day cycle, 5 days' period: Period, After it, Ovulation (day 14 +-3), Before the next. */
    private static final String CYCLE = "PPPPPAAAAAAOOOOOOOBBBBBBBBBB";

    /**
     * A negative count gives a day in the future, as the last test uses with -3.
     */
    private static PersianCalendar daysAgo(int days) {
        return PersianCalendar.nowInSystemTime().minus(days, PersianCalendar.Unit.DAYS);
    }

    /**
     * Replaces any health and period info already on the member and returns the same object so it
     * can be chained. The first period day is stored as formatted text, with a fixed 5-day period
     * and a 28-day cycle, which is what CYCLE encodes.
     */
    private static MemberInfo withCycle(MemberInfo info, boolean pregnant, int firstDayAgo) {
        info.setHealthInfo(new MemberHealthInfo());
        info.getHealthInfo().setPregnant(pregnant);
        info.setPeriodInfo(new MemberPeriodInfo());
        info.getPeriodInfo().setFirstPeriodDay(PersianDateUtils.formatDate(daysAgo(firstDayAgo)));
        info.getPeriodInfo().setPeriodLength(5);
        info.getPeriodInfo().setMonthlyCycleLength(28);
        return info;
    }

    /** A new member whose cycle is saved through updateinfo, as the calendar settings save it. */
    private static void member(String name, boolean pregnant, int firstDayAgo) throws Exception {
        // The cycle goes to the server first, and the server's reply is what gets saved locally,
        // so the screens see the stored form.
        MemberInfo info = withCycle(loginNewMember(name), pregnant, firstDayAgo);
        new DataRepository().saveMemberInfo(api(AppPreferences.getUserToken()).updateMemberInfo(info).execute().body());
        // Needs to run after the save: activities built later read the member through the config,
        // and without a reload they would show no cycle.
        AppConfig.getInstance().reload();
    }

    /** The cycle letter a day cell is coloured with, "-" for none. */
    private static String kind(TextView cell) {
        // No background means the day is not part of any tracked cycle, for example before the
        // first period day.
        Drawable d = cell.getBackground();
        if (d == null) {
            return "-";
        }
        // A shape drawable is identified by the resource entry it was inflated from, and a plain
        // colour by its value. Each kind leaves the other key empty or zero.
        String name = d instanceof ColorDrawable ? "" : cell.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
        int color = d instanceof ColorDrawable ? ((ColorDrawable) d).getColor() : 0;
        // Checks run in order and anything unmatched counts as ovulation. "_period" does not match
        // "postperiod" or "preperiod", because those have no underscore right before "period".
        return name.contains("_period") || color == ContextCompat.getColor(cell.getContext(), R.color.period) ? "P"
                : name.contains("postperiod") || color == ContextCompat.getColor(cell.getContext(), R.color.post_period) ? "A"
                : name.contains("preperiod") || color == ContextCompat.getColor(cell.getContext(), R.color.pre_period) ? "B" : "O";
    }

    /**
     * The header must read the year and month of the given date through the same formatter the app
     * uses, so only the month being shown is compared.
     */
    private static void assertTitle(Activity calendar, PersianCalendar month) {
        assertEquals(PersianDateUtils.getMonthYearTitle(month.getYear(), month.getMonth().getValue()),
                ((TextView) calendar.findViewById(R.id.currentDate)).getText().toString());
    }

    @Test
    public void monthCalendarColoursEachDayOfTheCycle() throws Exception {
        // With no member data stored yet the month shows, uncoloured
        CalendarActivity_ bare = Robolectric.buildActivity(CalendarActivity_.class).setup().get();
        // Before any member exists the calendar still opens on the current month.
        assertTitle(bare, daysAgo(0));
        assertEquals("-", kind(bare.getWindow().getDecorView().findViewWithTag("10")));

        // The first period day is 40 days back. That can fall two months before this one, for
        // example when today is the 1st after a 31-day month, so three months are checked.
        member("Sara", false, 40);
        PersianCalendar first = daysAgo(40), today = daysAgo(0);
        CalendarActivity_ calendar = Robolectric.buildActivity(CalendarActivity_.class).setup().get();

        // this month and the two before, which hold the first period day
        PersianCalendar month = today.with(PersianCalendar.DAY_OF_MONTH, 1);
        // Each pass ends by clicking the previous arrow, so the loop leaves the calendar three
        // months back.
        for (int shown = 0; shown < 3; shown++, month = month.minus(1, PersianCalendar.Unit.MONTHS)) {
            assertTitle(calendar, month);
            int day = 0;
            // The grid has 42 cells (6 rows of 7). Hidden cells pad before and after the month,
            // and the visible cells must number the days 1, 2, … in order.
            for (int tag = 1; tag <= 42; tag++) {
                TextView cell = calendar.getWindow().getDecorView().findViewWithTag("" + tag);
                if (!cell.isShown()) {
                    continue;
                }
                PersianCalendar date = month.with(PersianCalendar.DAY_OF_MONTH, ++day);
                assertEquals("" + day, cell.getText().toString());
                // Day distance from the first period day. Worked example: 45 days after it gives
                // 45 % 28 = 17, which is CYCLE[17] = 'O'. A negative distance means before
                // tracking, so there is no colour and the text is grey_3.
                long offset = date.getDaysSinceEpochUTC() - first.getDaysSinceEpochUTC();
                assertEquals(date.toString(), offset < 0 ? "-" : "" + CYCLE.charAt((int) (offset % 28)), kind(cell));
                // Today's text colour takes priority over the before/after colours.
                int color = date.equals(today) ? R.color.info : offset < 0 ? R.color.grey_3 : R.color.grey_1;
                assertEquals(date.toString(), ContextCompat.getColor(calendar, color), cell.getCurrentTextColor());
            }
            // The visible cells must cover the whole month, no more and no less.
            assertEquals(month.lengthOfMonth(), day);
            calendar.findViewById(R.id.prevMonthArrow).performClick();
        }
        // over the year's end back and forth
        for (int i = 0; i < 9; i++) {
            // Starting three months back, nine more steps reach twelve months back, which is the
            // same month last year.
            calendar.findViewById(R.id.prevMonthTxt).performClick();
        }
        assertTitle(calendar, today.minus(1, PersianCalendar.Unit.YEARS));
        for (int i = 0; i < 12; i++) {
            // Alternates arrow and text so that both next buttons are exercised. Twelve steps
            // return to the current month across the year's end.
            calendar.findViewById(i % 2 == 0 ? R.id.nextMonthArrow : R.id.nextMonthTxt).performClick();
        }
        assertTitle(calendar, today);

        calendar.findViewById(R.id.btnSettings).performClick();
        Intent settings = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CalendarSettingsActivity_.class.getName(), settings.getComponent().getClassName());
        // The settings screen is told to go back as from a start point.
        assertEquals(BackPressType.StartPoint, settings.getSerializableExtra("backType"));
        calendar.findViewById(R.id.menuToggle).performClick();
        // The menu toggle on this screen starts the period screen.
        assertEquals(PeriodActivity_.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The week's content arrives asynchronously, so tests wait for the week-number view before
     * reading texts.
     */
    private static WeeklyPregDetailsActivity_ loaded(WeeklyPregDetailsActivity_ page) {
        waitUntil(() -> page.findViewById(R.id.txtWeekNum) != null);
        return page;
    }

    /**
     * Only checks that the three formatted strings appear somewhere among the page's texts, not
     * where.
     */
    private static void assertWeek(WeeklyPregDetailsActivity_ page, int week, int day, int daysLeft) {
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(page.getString(R.string.weeknum, "" + week),
                page.getString(R.string.daynum, day), page.getString(R.string.remain_to_birth, daysLeft))));
    }

    @Test
    public void weeklyPagesOpenOnTheRingsWeekTheTappedWeekAndWeekOne() throws Exception {
        // Pregnant with the first period day 80 days back, so the home ring shows 280 − 80 = 200
        // days to go.
        member("Mina", true, 80);
        PregnancyActivity_ home = Robolectric.buildActivity(PregnancyActivity_.class).setup().get();
        assertTrue(texts(home).contains(home.getString(R.string.remain_to_birth, 200)));

        // the ring stands on day 80 (11 weeks and 3 days): week 12, day 4, 200 days to go
        home.findViewById(R.id.btnGotoWeek).performClick();
        // The weekly page is the next activity started by the home screen.
        WeeklyPregDetailsActivity_ page = loaded(next(home, WeeklyPregDetailsActivity_.class));
        assertWeek(page, 12, 4, 200);
        assertTrue(texts(page).containsAll(Arrays.asList("About the size of a lime", "14 g", "5.4 cm")));
        WebView article = page.findViewById(R.id.artWBody);
        assertTrue(shadowOf(article).getLastLoadDataWithBaseURL().data.contains("In week 12 your baby"));

        // the strip is centred on week 12 and marks it; tapping 14 opens week 14 from its day 1
        RecyclerView strip = page.findViewById(R.id.weeklyPregButtons);
        // Only buttons currently laid out in the strip are scanned. Both week 12 and week 14 are
        // expected to be among them.
        View twelve = null, fourteen = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View button = strip.getChildAt(i);
            String number = ((TextView) button.findViewById(R.id.weekNum)).getText().toString();
            twelve = number.equals("12") ? button : twelve;
            fourteen = number.equals("14") ? button : fourteen;
        }
        // Centred means the button's middle lies within one button width of the strip's middle.
        assertTrue(Math.abs((twelve.getLeft() + twelve.getRight()) / 2 - strip.getWidth() / 2) < twelve.getWidth());
        assertEquals(R.drawable.shape_weekly_btn_selected,
                shadowOf(twelve.findViewById(R.id.item_container).getBackground()).getCreatedFromResId());
        fourteen.findViewById(R.id.item_container).performClick();
        // Days left follow 281 minus the days passed. Week 14, day 1 has passed 13×7 + 1 = 92
        // days, and 281 − 92 = 189.
        assertWeek(loaded(next(page, WeeklyPregDetailsActivity_.class)), 14, 1, 189);

        // the drawer's item opens week 1
        home.findViewById(R.id.menuToggle).performClick();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menuWeeklyPregnancy, 0);
        // Week 1, day 1 has passed 1 day, and 281 − 1 = 280.
        assertWeek(loaded(next(home, WeeklyPregDetailsActivity_.class)), 1, 1, 280);
    }

    /**
     * Opens a week straight from an intent carrying only the week number, without going through
     * the home screen.
     */
    private static WeeklyPregDetailsActivity_ openWeek(int week) {
        return Robolectric.buildActivity(WeeklyPregDetailsActivity_.class, WeeklyPregDetailsActivity_
                .createIntentBuilder(RuntimeEnvironment.getApplication()).setWeekNumber(week).get()).setup().get();
    }

    /** Checks the error dialog's text, dismisses it, and returns the screen that starts then. */
    private static String dismissError(Activity page, String text) {
        // The latest dialog is shared across everything the test has shown, so the wait is for one
        // that is currently showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.dialog_description)).getText().toString());
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        // Returns the class of the screen started after OK, so callers can check where the error
        // leads.
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void weeksAreKeptThirtyDaysAndErrorsLeaveTheScreen() throws Exception {
        // 100 days back. Week 20, day 1 has passed 19×7 + 1 = 134 days, and 281 − 134 = 147.
        member("Leila", true, 100);
        assertWeek(loaded(openWeek(20)), 20, 1, 147);
        // Opening week 20 online stored it locally. This reads that copy while it is at most 30
        // days old, so its date can be aged further down.
        PregnancyWeek kept = new DataRepository().getPregnancyWeekIfFresh(20, 30L);

        String serverUrl = System.getProperty("yekzan.baseUrl");
        // Port 1 on the local host refuses connections, so every request fails. The finally block
        // puts the real address back for the rest of this test.
        System.setProperty("yekzan.baseUrl", "http://127.0.0.1:1/");
        try {
            // no server: the kept week still shows; a week not kept fails with "2"; so does a stale one
            assertWeek(loaded(openWeek(20)), 20, 1, 147);
            WeeklyPregDetailsActivity_ missing = openWeek(21);
            assertEquals(PregnancyActivity_.class.getName(), dismissError(missing, missing.getString(R.string.errorloadingdata)));
            // The age is computed in long arithmetic. 31 × 86,400,000 ms = 2,678,400,000, which is
            // larger than the int maximum of 2,147,483,647.
            kept.setLastModified(new Date(System.currentTimeMillis() - 31L * 24 * 3600 * 1000));
            new DataRepository().savePregnancyWeek(kept);
            // 31 days is older than the 30-day limit, so the copy is no longer used and the failed
            // fetch shows the error.
            WeeklyPregDetailsActivity_ stale = openWeek(20);
            assertEquals(PregnancyActivity_.class.getName(), dismissError(stale, stale.getString(R.string.errorloadingdata)));
        } finally {
            System.setProperty("yekzan.baseUrl", serverUrl);
        }
        // The server is reachable again here, and its message for an out-of-range week is shown as
        // the dialog text.
        WeeklyPregDetailsActivity_ unknown = openWeek(41);
        assertEquals(PregnancyActivity_.class.getName(), dismissError(unknown, "Pregnancy weeks are 1 to 40."));
        // a session the server no longer knows logs out
        AppPreferences.setUserToken("expired");
        // The reload makes the app send the bad token. The server's refusal starts the login
        // screen and clears the stored token.
        AppConfig.getInstance().reload();
        WeeklyPregDetailsActivity_ expired = openWeek(22);
        waitUntil(() -> shadowOf(expired).peekNextStartedActivity() != null);
        assertEquals(LoginActivity_.class.getName(), shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppPreferences.getUserToken());
    }

    @Test
    public void ringDaysAndWeeklyPagesAgreeDayByDay() {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        // For every ring day 0..280, getWeekInfo gives [week, day, days left]. Each week and day
        // must have a string resource named "week<N>" and "day<N>".
        for (int day = 0; day <= 280; day++) {
            List<Integer> ring = GestationCalculator.getWeekInfo(day);
            assertNotEquals(0, res.getIdentifier("week" + ring.get(0), "string", "com.yekzan.app"));
            assertNotEquals(0, res.getIdentifier("day" + ring.get(1), "string", "com.yekzan.app"));
            assertEquals(280 - day, (int) ring.get(2));
            // the weekly page it opens counts the same days left (day 280 reads as the last day)
            int passed = (ring.get(0) - 1) * 7 + ring.get(1);
            assertEquals(Math.min(day, 279) + 1, passed);
            // The weekly page's count from those passed days must match the ring's, capped the
            // same way at day 279.
            assertEquals(280 - Math.min(day, 279), (int) GestationCalculator.calculatePregnancyStatus(passed).get(2));
        }
        // the ring's own day stays on the ring for a first period day ahead or over 280 days back
        assertEquals(0, (int) new GestationCalculator(withCycle(new MemberInfo(), true, -3)).getCurrentDay());
        assertEquals(280, (int) new GestationCalculator(withCycle(new MemberInfo(), true, 300)).getCurrentDay());
    }
}
