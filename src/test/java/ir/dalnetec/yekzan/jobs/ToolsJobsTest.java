package ir.dalnetec.yekzan.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.yekzan.app.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.profile.ViewProfileActivity_;
import ir.dalnetec.yekzan.activities.support.SupportActivity_;
import ir.dalnetec.yekzan.activities.tools.ToolsDetailActivity_;
import ir.dalnetec.yekzan.activities.tools.ToolsListActivity_;
import ir.dalnetec.yekzan.activities.transaction.TransactionActivity_;
import ir.dalnetec.yekzan.components.YekzanDatePicker;
import ir.dalnetec.yekzan.model.MemberHealthInfo;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import net.time4j.CalendarUnit;
import net.time4j.PlainDate;
import net.time4j.calendar.PersianCalendar;

/**
 * Transactions, support, the tools list and its six calculators, run as a member would.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest extends JobTestBase {

    //region jobs

    @Test
    public void transactionsArePagedNewestFirst() throws Exception {
        MemberInfo member = loginNewMember("Tara Transactions");
        TransactionActivity_ empty = openTransactions();
        waitUntil(() -> empty.findViewById(R.id.noTransaction).getVisibility() == View.VISIBLE);

        for (int i = 1; i <= 11; i++) {
            server.grantCredit(member.getGeneralInfo().getId(), i);
        }
        TransactionActivity_ screen = openTransactions();
        RecyclerView list = screen.findViewById(R.id.recycleContent);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 10);
        assertEquals(View.GONE, screen.findViewById(R.id.noTransaction).getVisibility());
        assertTrue(texts(screen).contains("11 question credit(s) granted"));
        // Reaching the last row asks for page 2
        list.scrollToPosition(9);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        waitUntil(() -> true);
        assertTrue(texts(screen).contains("1 question credit(s) granted"));
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void supportMessageIsSentWithItsSubject() throws Exception {
        MemberInfo member = loginNewMember("Sara Support");
        SupportActivity_ screen = Robolectric.buildActivity(SupportActivity_.class).setup().get();
        String subject = screen.getResources().getStringArray(R.array.support_activity)[1];
        ((Spinner) screen.findViewById(R.id.category)).setSelection(1);
        ((TextView) screen.findViewById(R.id.question)).setText("The calendar does not open");
        assertEquals("600/26", ((TextView) screen.findViewById(R.id.txtCounter)).getText().toString());

        screen.findViewById(R.id.addQuestion).performClick();
        waitUntil(() -> server.lastSupport() != null);
        assertArrayEquals(new String[]{String.valueOf(member.getGeneralInfo().getId()), subject, "The calendar does not open"},
                server.lastSupport());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your message was received.", text(done, R.id.dialog_description));
        done.findViewById(R.id.dialog_ok_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void toolsListOpensEachCalculator() {
        ToolsListActivity_ list = Robolectric.buildActivity(ToolsListActivity_.class).setup().get();
        // The tiles' pictures come from the server
        waitUntil(() -> ((ImageView) list.findViewById(R.id.img_ovulation)).getDrawable() != null);
        int[] tiles = {R.id.ovulation, R.id.eye_color, R.id.delivery_date, R.id.pregnancy_age, R.id.bmi, R.id.calories};
        int[] layouts = {R.id.monthlyCycleBtn, R.id.father_brown, R.id.txtDeliveryTime, R.id.txtPregnancyAge,
                R.id.bmi_chart_back, R.id.activityBtn};
        for (int i = 0; i < tiles.length; i++) {
            list.findViewById(tiles[i]).performClick();
            ToolsDetailActivity_ tool = next(list, ToolsDetailActivity_.class);
            ViewGroup wrap = tool.findViewById(R.id.control_wrap);
            assertEquals(1, wrap.getChildCount());
            assertTrue(wrap.getChildAt(0).findViewById(layouts[i]) != null);
            tool.findViewById(R.id.menuToggle).performClick();
            assertEquals(ToolsListActivity_.class.getName(), shadowOf(tool).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bmiFromHealthInfoAndWheels() throws Exception {
        MemberInfo member = loginNewMember("Bita Bmi");
        MemberHealthInfo health = new MemberHealthInfo();
        health.setWeight(70);
        health.setHeight(160);
        member.setHealthInfo(health);
        new DataRepository().saveMemberInfo(api(AppConfig.getInstance().getToken()).updateMemberInfo(member).execute().body());
        AppConfig.getInstance().reload();

        Activity bmi = openTool(R.id.bmi);
        assertTrue(texts(bmi).containsAll(Arrays.asList("160", "70")));
        pickOnWheel(bmi, R.id.tallBtn, "175");
        bmi.findViewById(R.id.btn_calc).performClick();
        waitUntil(() -> true);
        // 70 / 1.75² = 22.857...
        assertEquals(String.format("%.2f", 22.857), text(bmi, R.id.txtBmi));
        assertEquals(String.format("%.2f", 22.857), text(bmi, R.id.bubble_bmi));
        float perUnit = bmi.findViewById(R.id.bmi_chart_back).getWidth() / 31.5f;
        assertTrue(perUnit > 0);
        int left = ((ViewGroup.MarginLayoutParams) bmi.findViewById(R.id.bubble_bmi).getLayoutParams()).leftMargin;
        assertEquals((int) (perUnit * (70 / (1.75 * 1.75) - 13.5) - dp(bmi, 27)), left);
    }

    @Test
    public void caloriesFromTheWheels() throws Exception {
        Activity cal = openTool(R.id.calories);
        pickOnWheel(cal, R.id.btnAge, "30");
        pickOnWheel(cal, R.id.currentWeightBtn, "70");
        pickOnWheel(cal, R.id.tallBtn, "175");
        pickOnWheel(cal, R.id.activityBtn, cal.getString(R.string.sedentary));
        cal.findViewById(R.id.btn_calc).performClick();
        // male: (13.397×70 + 4.799×175 − 5.677×30 + 88.362) × 1.2
        assertEquals(cal.getString(R.string.daily_calories_needed, 2034.8), text(cal, R.id.txtCalory));
    }

    @Test
    public void eyeColourFromBothParents() throws Exception {
        Activity eye = openTool(R.id.eye_color);
        eye.findViewById(R.id.father_green).performClick();
        eye.findViewById(R.id.mother_blue).performClick();
        eye.findViewById(R.id.btn_calc).performClick();
        assertEquals(Arrays.asList("0 % ", "50 % ", "50 % "), Arrays.asList(text(eye, R.id.brown_percent),
                text(eye, R.id.green_percent), text(eye, R.id.blue_percent)));
        eye.findViewById(R.id.father_brown).performClick();
        eye.findViewById(R.id.mother_brown).performClick();
        eye.findViewById(R.id.btn_calc).performClick();
        assertEquals(Arrays.asList("75 % ", "18 % ", "7 % "), Arrays.asList(text(eye, R.id.brown_percent),
                text(eye, R.id.green_percent), text(eye, R.id.blue_percent)));
    }

    @Test
    public void ovulationGivesThreeWindows() throws Exception {
        Activity ov = openTool(R.id.ovulation);
        PersianCalendar first = pickDate(ov, 1, 5);
        ((SeekBar) ov.findViewById(R.id.monthlyCycleBtn)).setProgress(10);
        assertEquals("28 " + ov.getString(R.string.day), text(ov, R.id.monthlyCycleTxt));
        ov.findViewById(R.id.btn_calc).performClick();
        // ovulation on day 14 of each 28-day cycle, fertile from 3 days before to 3 days after
        int[] from = {R.id.from1, R.id.from2, R.id.from3};
        int[] to = {R.id.to1, R.id.to2, R.id.to3};
        for (int i = 0; i < 3; i++) {
            assertEquals(ov.getString(R.string.from_date, shown(first, 28 * i + 11)), text(ov, from[i]));
            assertEquals(ov.getString(R.string.to_date, shown(first, 28 * i + 17)), text(ov, to[i]));
        }
    }

    @Test
    public void deliveryDateIs280DaysOn() throws Exception {
        Activity del = openTool(R.id.delivery_date);
        PersianCalendar first = pickDate(del, 2, 10);
        del.findViewById(R.id.btn_calc).performClick();
        assertEquals(shown(first, 280), text(del, R.id.txtDeliveryTime));
    }

    @Test
    public void pregnancyAgeInWeeksAndDays() throws Exception {
        Activity age = openTool(R.id.pregnancy_age);
        PersianCalendar first = pickDate(age, 3, 1);
        age.findViewById(R.id.btn_calc).performClick();
        long days = PersianCalendar.nowInSystemTime().getDaysSinceEpochUTC() - first.getDaysSinceEpochUTC();
        assertEquals(age.getString(R.string.pregnancy_age_param, days / 7, days % 7), text(age, R.id.txtPregnancyAge));
    }

    //endregion

    //region rules and error paths

    @Test
    public void transactionFailureShowsRetryPanel() throws Exception {
        loginNewMember("Rana Retry");
        String url = server.getUrl();
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("yekzan.baseUrl", "http://127.0.0.1:" + closed + "/");
        TransactionActivity_ screen;
        try {
            screen = openTransactions();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("yekzan.baseUrl", url);
        }
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.errorloadingdata), text(error, R.id.dialog_description));
        error.findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.retry_panel).getVisibility());
        screen.findViewById(R.id.retry).performClick();
        waitUntil(() -> screen.findViewById(R.id.noTransaction).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.retry_panel).getVisibility());

        // A token the server no longer knows logs out
        AppPreferences.setUserToken("stale");
        AppConfig.getInstance().reload();
        TransactionActivity_ stale = openTransactions();
        waitUntil(() -> shadowOf(stale).peekNextStartedActivity() != null);
        assertEquals(LoginActivity_.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!AppConfig.getInstance().isLoggedIn());
    }

    @Test
    public void datePickerCutsTheDayToTheMonthAndKeepsToItsYears() {
        Activity ov = openTool(R.id.ovulation);
        ov.findViewById(R.id.dateFirstPeriodDayBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        YekzanDatePicker picker = dialog.findViewById(R.id.datePicker1);
        Spinner months = dialog.findViewById(R.id.dropMonth);
        Spinner years = dialog.findViewById(R.id.dropYear);
        int first = Integer.parseInt(years.getItemAtPosition(0).toString());
        int last = first + years.getCount() - 1;

        // 31 Shahrivar, then Mehr (30 days) in the month spinner
        years.setSelection(0);
        months.setSelection(5);
        waitUntil(() -> true);
        tapDay(dialog, 31);
        months.setSelection(6);
        waitUntil(() -> true);
        assertEquals(first + "/7/30", shown(picker.getCurrentDate(), 0));

        // Next from Esfand of the last year stays in it; previous from Farvardin of the first stays on its first day
        years.setSelection(years.getCount() - 1);
        months.setSelection(11);
        waitUntil(() -> true);
        dialog.findViewById(R.id.nextMonth).performClick();
        waitUntil(() -> true);
        assertEquals(last + "/12", picker.getCurrentDate().getYear() + "/" + picker.getCurrentDate().getMonth().getValue());
        assertEquals(years.getCount() - 1, years.getSelectedItemPosition());
        years.setSelection(0);
        months.setSelection(0);
        waitUntil(() -> true);
        dialog.findViewById(R.id.prevMonth).performClick();
        waitUntil(() -> true);
        assertEquals(0, years.getSelectedItemPosition());
        dialog.findViewById(R.id.btnSelect).performClick();
        assertEquals(first + "/1/1", text(ov, R.id.dateFirstPeriodDayBtn));
    }

    @Test
    public void supportChecksSubjectThenText() throws Exception {
        loginNewMember("Mina Missing");
        SupportActivity_ screen = Robolectric.buildActivity(SupportActivity_.class).setup().get();
        TextView text = screen.findViewById(R.id.question);
        text.setText("hello");
        screen.findViewById(R.id.addQuestion).performClick();
        assertEquals(screen.getString(R.string.validation_category), text(ShadowDialog.getLatestDialog(), R.id.dialog_description));
        assertNull(text.getError());

        ((Spinner) screen.findViewById(R.id.category)).setSelection(2);
        text.setText("");
        screen.findViewById(R.id.addQuestion).performClick();
        assertEquals(screen.getString(R.string.questionrequired), text(ShadowDialog.getLatestDialog(), R.id.dialog_description));
        assertEquals(screen.getString(R.string.questionrequired), text.getError().toString());
        waitUntil(() -> true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.addQuestion).getVisibility());
    }

    @Test
    public void calculatorsToastTheFirstMissingInput() throws Exception {
        Activity cal = openTool(R.id.calories);
        String[] order = {cal.getString(R.string.select_age), cal.getString(R.string.enter_weight),
                cal.getString(R.string.enter_tall), cal.getString(R.string.select_activity)};
        int[] wheels = {R.id.btnAge, R.id.currentWeightBtn, R.id.tallBtn, R.id.activityBtn};
        String[] values = {"25", "60", "165", cal.getString(R.string.moderately_active)};
        for (int i = 0; i < 4; i++) {
            cal.findViewById(R.id.btn_calc).performClick();
            assertEquals(order[i], ShadowToast.getTextOfLatestToast());
            pickOnWheel(cal, wheels[i], values[i]);
        }
        cal.findViewById(R.id.gender).findViewById(R.id.trueBtn2).performClick();
        cal.findViewById(R.id.btn_calc).performClick();
        // female: (9.247×60 + 3.098×165 − 4.330×25 + 447.593) × 1.55
        assertEquals(cal.getString(R.string.daily_calories_needed, 2178.27), text(cal, R.id.txtCalory));

        Activity bmi = openTool(R.id.bmi);
        bmi.findViewById(R.id.btn_calc).performClick();
        assertEquals(bmi.getString(R.string.enter_weight), ShadowToast.getTextOfLatestToast());
        pickOnWheel(bmi, R.id.currentWeightBtn, "70");
        bmi.findViewById(R.id.btn_calc).performClick();
        assertEquals(bmi.getString(R.string.enter_tall), ShadowToast.getTextOfLatestToast());

        Activity eye = openTool(R.id.eye_color);
        eye.findViewById(R.id.mother_brown).performClick();
        eye.findViewById(R.id.btn_calc).performClick();
        assertEquals(eye.getString(R.string.select_eyeColor), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, eye.findViewById(R.id.result_panel).getVisibility());

        // The date calculators: no date, then a date after today
        PersianCalendar tomorrow = PersianCalendar.nowInSystemTime().plus(1, PersianCalendar.Unit.DAYS);
        for (int tile : new int[]{R.id.ovulation, R.id.delivery_date, R.id.pregnancy_age}) {
            Activity tool = openTool(tile);
            tool.findViewById(R.id.btn_calc).performClick();
            assertEquals(tool.getString(R.string.enter_first_period_day), ShadowToast.getTextOfLatestToast());
            ((TextView) tool.findViewById(R.id.dateFirstPeriodDayBtn)).setText(
                    tomorrow.getYear() + "/" + tomorrow.getMonth().getValue() + "/" + tomorrow.getDayOfMonth());
            tool.findViewById(R.id.btn_calc).performClick();
            assertEquals(tool.getString(R.string.invalid_first_period_day), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, tool.findViewById(R.id.result_panel).getVisibility());
        }
    }

    //endregion

    //region helpers

    private static TransactionActivity_ openTransactions() {
        ViewProfileActivity_ profile = Robolectric.buildActivity(ViewProfileActivity_.class).setup().get();
        profile.findViewById(R.id.transaction).performClick();
        return next(profile, TransactionActivity_.class);
    }

    private static ToolsDetailActivity_ openTool(int tile) {
        ToolsListActivity_ list = Robolectric.buildActivity(ToolsListActivity_.class).setup().get();
        list.findViewById(tile).performClick();
        return next(list, ToolsDetailActivity_.class);
    }

    /** Opens the wheel of a button, taps the value on it and presses "select". */
    private static void pickOnWheel(Activity screen, int button, String value) {
        screen.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.wheelView)).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(value)) {
                items.getChildAt(i).performClick();
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals(value, text(screen, button));
    }

    /** Picks a day some months before today in the date picker and returns it. */
    private static PersianCalendar pickDate(Activity screen, int monthsBack, int day) {
        screen.findViewById(R.id.dateFirstPeriodDayBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < monthsBack; i++) {
            dialog.findViewById(R.id.prevMonth).performClick();
        }
        tapDay(dialog, day);
        PersianCalendar picked = ((YekzanDatePicker) dialog.findViewById(R.id.datePicker1)).getCurrentDate();
        assertEquals(day, picked.getDayOfMonth());
        dialog.findViewById(R.id.btnSelect).performClick();
        assertEquals(picked.getYear() + "/" + picked.getMonth().getValue() + "/" + day, text(screen, R.id.dateFirstPeriodDayBtn));
        return picked;
    }

    /** Taps the day's cell in the date picker's month grid. */
    private static void tapDay(Dialog dialog, int day) {
        ArrayList<View> cells = new ArrayList<>();
        dialog.findViewById(R.id.datePicker1).findViewsWithText(cells, String.valueOf(day), View.FIND_VIEWS_WITH_TEXT);
        for (View cell : cells) {
            if (cell.getVisibility() == View.VISIBLE && ((TextView) cell).getText().toString().equals(String.valueOf(day))
                    && cell.getTag() != null) {
                cell.performClick();
            }
        }
    }

    /** The date some days after the given one, counted on the Gregorian calendar, as the calculators show it. */
    private static String shown(PersianCalendar from, int days) {
        PersianCalendar date = from.transform(PlainDate.class).plus(days, CalendarUnit.DAYS).transform(PersianCalendar.class);
        return date.getYear() + "/" + date.getMonth().getValue() + "/" + date.getDayOfMonth();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int dp(Activity screen, int dp) {
        return (int) Math.ceil(dp * screen.getResources().getDisplayMetrics().density);
    }

    //endregion
}
