/*
 * Shows one Persian-calendar month as a grid of day cells and colours each day by the period type
 * computed for it. initToday captures today's date and the starting month and year, and
 * showPreviousMonth and showNextMonth step that month and year. Each of them then calls
 * renderMonth, which reloads periodTypes, fetches the day grid, fills the day views found by tag
 * in the six week rows and passes each visible cell to applyDayStyle. The week rows and dateLabel
 * must be assigned before initToday runs, since renderMonth uses them directly.
 */
package ir.dalnetec.yekzan.activities.calendar;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.WomanPeriodType;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.GestationCalculator;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;

import net.time4j.calendar.PersianCalendar;

public class CalendarActivityBase extends BaseActivity {

    private final static String TAG = CalendarActivityBase.class.getSimpleName();

    /**
     * Persian month number and its year. The wrap-around in the two navigation methods keeps the
     * month in 1..12, and both values are passed to PersianDateUtils and GestationCalculator on
     * every render.
     */
    private int month, year;

    private PersianCalendar today;

    // Empty (no styling) until loadPeriods fills it; seven rows, as GestationCalculator gives
    private WomanPeriodType[][] periodTypes = new WomanPeriodType[7][7];

    /**
     * Day-of-month grid from PersianDateUtils, read as six rows of seven columns, where 0 marks a
     * cell with no day; it is replaced on every render.
     */
    private int[][] dayNumbers;

    LinearLayoutCompat weekRow1;

    LinearLayoutCompat weekRow2;

    LinearLayoutCompat weekRow3;

    LinearLayoutCompat weekRow4;

    LinearLayoutCompat weekRow5;

    LinearLayoutCompat weekRow6;

    AppCompatTextView dateLabel;

    void toggleMenu() {
        openStartScreen();
    }

    /**
     * Month 1 wraps to month 12 of the previous year, e.g. year 1402 month 1 becomes year 1401
     * month 12, and the grid is redrawn.
     */
    void showPreviousMonth() {
        month--;
        if (month == 0) {
            year--;
            month = 12;
        }
        renderMonth();
    }

    void showNextMonth() {
        month++;
        if (month == 13) {
            year++;
            month = 1;
        }
        renderMonth();
    }

    void openSettings() {
        CalendarSettingsActivity_.intentBuilder(mContext).setBackType(BackPressType.StartPoint).start();
    }

    /**
     * Calling this again resets the shown month to the current one and refreshes the date used for
     * the today highlight.
     */
    void initToday() {
        today = PersianCalendar.nowInSystemTime();
        month = today.getMonth().getValue();
        year = today.getYear();
        renderMonth();
    }

    /**
     * loadPeriods runs first so that periodTypes matches the new month before any cell is styled.
     */
    private void renderMonth() {
        loadPeriods();
        dayNumbers = PersianDateUtils.getMonthDays(year, month);
        // An empty first cell in the sixth row means the month fits in five rows. The row is made
        // visible again otherwise, because an earlier month may have hidden it.
        if (dayNumbers[5][0] == 0) {
            weekRow6.setVisibility(View.GONE);
        } else {
            weekRow6.setVisibility(View.VISIBLE);
        }
        dateLabel.setText(PersianDateUtils.getMonthYearTitle(year, month));

        AppCompatTextView dayView;
        // Type of the previous visible day, used by applyDayStyle to find where a run starts;
        // empty cells do not update it.
        WomanPeriodType lastPeriodType = WomanPeriodType.Neutral;
        for (int i_row = 0; i_row < 6; i_row++)
            for (int i_column = 0; i_column < 7; i_column++) {
                // Cells are tagged "1" to "42" in row order, e.g. row 2, column 3 (both
                // zero-based) has tag 2*7+3+1 = 18.
                dayView = findDayView("" + (i_row * 7 + i_column + 1));
                if (dayView != null) {
                    if (dayNumbers[i_row][i_column] == 0) {
                        // INVISIBLE keeps the empty cell's space, so the remaining days stay in
                        // their weekday columns.
                        dayView.setVisibility(View.INVISIBLE);
                    } else {
                        dayView.setVisibility(View.VISIBLE);
                        dayView.setText("" + dayNumbers[i_row][i_column]);
                        // Text colour and background are reset because the same views are reused
                        // across months and applyDayStyle sets them only for some types.
                        dayView.setTextColor(ContextCompat.getColor(activity, R.color.grey_1));
                        dayView.setBackground(null);
                        applyDayStyle(dayView, lastPeriodType, i_row, i_column);
                        lastPeriodType = periodTypes[i_row][i_column];

                        // Today's colour is set after applyDayStyle, so it overrides the grey_3
                        // that the default case may set.
                        if ((today.getYear() == year) &&
                                (today.getMonth().getValue() == month) &&
                                (today.getDayOfMonth() == dayNumbers[i_row][i_column])) {
                            dayView.setTextColor(ContextCompat.getColor(activity, R.color.info));
                        }
                    }
                }
            }
    }

    /**
     * Searches the six rows in order and returns the first view with the tag, or null if none has
     * it, in which case renderMonth skips that cell.
     */
    private AppCompatTextView findDayView(String tag) {
        AppCompatTextView foundView = weekRow1.findViewWithTag(tag);
        if (foundView == null)
            foundView = weekRow2.findViewWithTag(tag);
        if (foundView == null)
            foundView = weekRow3.findViewWithTag(tag);
        if (foundView == null)
            foundView = weekRow4.findViewWithTag(tag);
        if (foundView == null)
            foundView = weekRow5.findViewWithTag(tag);
        if (foundView == null)
            foundView = weekRow6.findViewWithTag(tag);
        return foundView;
    }

    // Runs of the same period type within a week row get rounded start/end shapes
    private void applyDayStyle(AppCompatTextView dayView, WomanPeriodType lastPeriodType, int i_row, int i_column) {
        // The cell after column 6 is column 0 of the next row; for the last row that is row index
        // 6, which the seven-row periodTypes array covers.
        int next_i_row = i_row, next_i_column = i_column + 1;
        if (i_column == 6) {
            next_i_row = i_row + 1;
            next_i_column = 0;
        }
        boolean isFirstPart, isLastPart;
        // A run starts at column 0 or where the type differs from the previous day, and it ends at
        // column 6 or where the next cell's type differs. Example: Period on columns 2 to 4 gives
        // the start shape at 2, the plain period colour at 3 and the end shape at 4, while a lone
        // Period day gets the start_end shape.
        isFirstPart = ((lastPeriodType != periodTypes[i_row][i_column]) || (i_column == 0));
        isLastPart = ((periodTypes[next_i_row][next_i_column] != periodTypes[i_row][i_column]) || (i_column == 6));
        // A null type, as in the initial empty array, keeps the reset text colour and the null
        // background set by renderMonth.
        if (periodTypes[i_row][i_column] != null)
            switch (periodTypes[i_row][i_column]) {
                case Period:

                    if ((isFirstPart) && (isLastPart)) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_period_start_end_part));
                    } else if (isFirstPart) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_period_start_part));
                    } else if (isLastPart) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_period_end_part));
                    } else {
                        dayView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.period));
                    }
                    break;
                case PrePeriod:
                    if ((isFirstPart) && (isLastPart)) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_preperiod_start_end_part));
                    } else if (isFirstPart) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_preperiod_start_part));
                    } else if (isLastPart) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_preperiod_end_part));
                    } else {
                        dayView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pre_period));
                    }
                    break;
                case PostPeriod:
                    if ((isFirstPart) && (isLastPart)) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_postperiod_start_end_part));
                    } else if (isFirstPart) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_postperiod_start_part));
                    } else if (isLastPart) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_postperiod_end_part));
                    } else {
                        dayView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.post_period));
                    }
                    break;
                case Ovulation:
                    if ((isFirstPart) && (isLastPart)) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_ovulation_start_end_part));
                    } else if (isFirstPart) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_ovulation_start_part));
                    } else if (isLastPart) {
                        dayView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_calendar_ovulation_end_part));
                    } else {
                        dayView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ovulation));
                    }
                    break;
                // Any other type only greys the text.
                default:
                    dayView.setTextColor(ContextCompat.getColor(activity, R.color.grey_3));
                    break;
            }
    }

    /**
     * Without general info the previous periodTypes array is kept, so the grid shows the last
     * loaded types, or no styling if nothing has been loaded yet.
     */
    private void loadPeriods() {
        if (AppConfig.getInstance().getGeneralInfo() == null)
            return;
        periodTypes = new GestationCalculator(
                AppConfig.getInstance().getMemberInfo(),
                month, year).getPeriodTypes();
    }
}
