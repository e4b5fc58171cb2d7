/*
 * A Persian-calendar month view: a header with previous/next arrows and month and year spinners,
 * above up to six rows of seven day buttons. setDate is the only method that assigns currentDate.
 * The arrows, swipes, spinners and day buttons all lead into it, and it clamps the date, syncs the
 * spinners, redraws the grid and fires callbacks for whatever changed. The constructors only
 * create an empty view, so init must be called before use. setYearRange and
 * setOnDateChangedListener must come before init to affect the range and the first notification.
 */
package ir.dalnetec.yekzan.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;
import ir.dalnetec.yekzan.utility.helper.SwipeTouchListener;

import java.util.ArrayList;
import java.util.List;

import net.time4j.calendar.PersianCalendar;

public class YekzanDatePicker extends LinearLayoutCompat {

    private static final String TAG = YekzanDatePicker.class.getSimpleName();
    /**
     * Keeps the date from before the latest setDate, so each field can be compared with the new
     * currentDate.
     */
    private PersianCalendar previousDate;
    private LinearLayoutCompat weekRow1, weekRow2, weekRow3, weekRow4, weekRow5, weekRow6;
    private int maxYear;
    private AppCompatImageView prevMonthButton, nextMonthButton;
    private AppCompatSpinner monthSpinner, yearSpinner;
    private PersianCalendar currentDate;
    /**
     * Both colours are resource ids, resolved with ContextCompat.getColor each time a day button
     * is styled.
     */
    private int highlightColor = R.color.orange;
    private int defaultTextColor = R.color.grey_2;
    /**
     * Read only inside setupSpinners. Changing the range after init leaves minYear, maxYear and
     * the year list as they were.
     */
    private int yearRangeBefore = 100;
    private int yearRangeAfter = 100;
    private int minYear;
    private DateChangeListener dateChangeListener;

    public interface DateChangeListener {
        void onYearChanged(PersianCalendar currentDate);

        void onMonthChanged(PersianCalendar currentDate);

        void onDayChanged(PersianCalendar currentDate);

    }

    public YekzanDatePicker(Context context) {
        super(context);
    }

    public YekzanDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YekzanDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getMonthDays is read as a 6 by 7 grid where 0 marks an empty cell. Cell r,c maps to the
     * button tagged r*7+c+1, so row 2, column 3 (counting from 0) is tag 18.
     */
    private void updateDayButtons() {

        int[][] days = PersianDateUtils.getMonthDays(currentDate.getYear(), currentDate.getMonth().getValue());

        // The sixth row is hidden when its first cell is empty, and shown otherwise.
        if (days[5][0] == 0)
            weekRow6.setVisibility(GONE);
        else
            weekRow6.setVisibility(VISIBLE);

        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                AppCompatButton button = findDayButton("" + (r * 7 + c + 1));

                if (button == null)
                    continue;

                // Empty cells become INVISIBLE rather than GONE, so they still take up their place
                // in the row.
                if (days[r][c] == 0)
                    button.setVisibility(INVISIBLE);
                else {
                    button.setVisibility(View.VISIBLE);
                    button.setText("" + days[r][c]);

                    // Buttons are reused for every month, so each one is either highlighted as the
                    // current day or has its background and colour reset.
                    if (currentDate.getDayOfMonth() == days[r][c]) {
                        button.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_current_day));
                        button.setTextColor(ContextCompat.getColor(getContext(), highlightColor));
                    } else {
                        button.setBackground(null);
                        button.setTextColor(ContextCompat.getColor(getContext(), defaultTextColor));
                    }

                    // Copied to a local so each listener keeps its own day. Year and month are
                    // read from currentDate at tap time, and those always match the grid because
                    // every setDate redraws it.
                    int dayValue = days[r][c];
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setDate(currentDate.getYear(), currentDate.getMonth().getValue(), dayValue);
                        }
                    });
                }
            }
        }
    }

    private void bindViews() {

        prevMonthButton = (AppCompatImageView) findViewById(R.id.prevMonth);
        monthSpinner = (AppCompatSpinner) findViewById(R.id.dropMonth);
        yearSpinner = (AppCompatSpinner) findViewById(R.id.dropYear);
        nextMonthButton = (AppCompatImageView) findViewById(R.id.nextMonth);

        weekRow1 = (LinearLayoutCompat) findViewById(R.id.w1);
        weekRow2 = (LinearLayoutCompat) findViewById(R.id.w2);
        weekRow3 = (LinearLayoutCompat) findViewById(R.id.w3);
        weekRow4 = (LinearLayoutCompat) findViewById(R.id.w4);
        weekRow5 = (LinearLayoutCompat) findViewById(R.id.w5);
        weekRow6 = (LinearLayoutCompat) findViewById(R.id.w6);

    }

    /**
     * Must run after bindViews. Month position p maps to month p+1, and year position p maps to
     * year minYear+p.
     */
    private void setupSpinners() {
        // Month Spinner
        List<String> persianMonths = PersianDateUtils.getPersianMonthNames();
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_simple_dropdown_datepicker, persianMonths);
        monthSpinner.setAdapter(monthAdapter);
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // setSelection inside setDate also fires this listener. Comparing with currentDate
                // stops that echo from calling setDate again; the year spinner below uses the same
                // guard.
                if (currentDate.getMonth().getValue() != (position + 1))
                    setDate(currentDate.getYear(), position + 1, currentDate.getDayOfMonth());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Year Spinner
        PersianCalendar today = PersianCalendar.nowInSystemTime();
        // With the default range of 100 each way and today's year Y, the list runs from Y-100 to
        // Y+100, which is 201 entries.
        minYear = today.getYear() - yearRangeBefore;
        maxYear = today.getYear() + yearRangeAfter;
        List<String> years = new ArrayList<>();
        for (int i = minYear; i <= maxYear; i++) {
            years.add("" + i);
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_simple_dropdown_datepicker, years);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (currentDate.getYear() != (minYear + position))
                    setDate(minYear + position, currentDate.getMonth().getValue(), currentDate.getDayOfMonth());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // currentDate is null until this first setDate. If a listener was set before init, this
        // call reports today through all three callbacks.
        setCurrentDate(today);
    }


    private void setupNavigationButtons() {
        prevMonthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shifted month may fall outside the spinner range, and setDate then clamps
                // it. For example, going next from the last month of maxYear lands on the last day
                // of maxYear.
                setCurrentDate(PersianDateUtils.subtractMonths(currentDate, 1));
            }
        });

        nextMonthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentDate(PersianDateUtils.addMonths(currentDate, 1));
            }
        });
    }

    /**
     * Searches the rows in order and returns the first button with that tag, or null if no row has
     * it; updateDayButtons skips such cells.
     */
    private AppCompatButton findDayButton(String id) {
        AppCompatButton b = (AppCompatButton) weekRow1.findViewWithTag(id);
        if (b != null)
            return b;

        b = (AppCompatButton) weekRow2.findViewWithTag(id);
        if (b != null)
            return b;

        b = (AppCompatButton) weekRow3.findViewWithTag(id);
        if (b != null)
            return b;

        b = (AppCompatButton) weekRow4.findViewWithTag(id);
        if (b != null)
            return b;

        b = (AppCompatButton) weekRow5.findViewWithTag(id);
        if (b != null)
            return b;

        b = (AppCompatButton) weekRow6.findViewWithTag(id);
        if (b != null)
            return b;

        return null;
    }

    private void setCurrentDate(PersianCalendar currentDate) {
        setDate(currentDate.getYear(), currentDate.getMonth().getValue(), currentDate.getDayOfMonth());
    }


    /**
     * Takes effect only when called before init, because setupSpinners reads these values once.
     */
    public void setYearRange(int before, int after) {
        yearRangeBefore = before;
        yearRangeAfter = after;
    }

    public PersianCalendar getCurrentDate() {
        return currentDate;
    }

    public void setOnDateChangedListener(DateChangeListener listener) {
        dateChangeListener = listener;
    }

    /**
     * Builds the date from a "year/month/day" string, so setDate(1402, 7, 15) parses "1402/7/15".
     * A date before minYear or after maxYear moves to the first or last day of that range, because
     * the year spinner position is year - minYear; the day is cut to the month's length.
     */
    public void setDate(int year, int month, int day) {
        if (year < minYear) {
            year = minYear;
            month = 1;
            day = 1;
        } else if (year > maxYear) {
            year = maxYear;
            month = 12;
            day = 31;
        }
        // 31 Shahrivar with Mehr picked becomes 30 Mehr, and 30 Esfand in a common year 29 Esfand
        day = Math.min(day, PersianCalendar.of(year, month, 1).lengthOfMonth());
        // On the first call, a year-1000 placeholder stands in for the previous date. While the
        // spinner range excludes year 1000, every comparison below differs, so both spinners are
        // set and all three callbacks fire.
        previousDate = currentDate != null ? currentDate : PersianCalendar.of(1000, 1, 1);
        currentDate = PersianDateUtils.parsePersianDate(year + "/" + month + "/" + day);

        // Each spinner is moved only when its own field changed. The month spinner index is month
        // minus 1.
        if (previousDate.getYear() != currentDate.getYear() || previousDate.getMonth().getValue() != currentDate.getMonth().getValue())
            monthSpinner.setSelection(currentDate.getMonth().getValue() - 1);

        if (previousDate.getYear() != currentDate.getYear())
            yearSpinner.setSelection(currentDate.getYear() - minYear);

        updateDayButtons();
        // Callbacks fire in the order year, month, day, and they cascade: a year change also
        // reports month and day, and a month change also reports day.
        if (dateChangeListener != null) {
            if (previousDate.getYear() != currentDate.getYear()) {
                dateChangeListener.onYearChanged(currentDate);
            }

            if (previousDate.getYear() != currentDate.getYear() || previousDate.getMonth().getValue() != currentDate.getMonth().getValue()) {
                dateChangeListener.onMonthChanged(currentDate);
            }

            if (previousDate.getYear() != currentDate.getYear() || previousDate.getMonth().getValue() != currentDate.getMonth().getValue() || previousDate.getDayOfMonth() != currentDate.getDayOfMonth()) {
                dateChangeListener.onDayChanged(currentDate);
            }

        }

        invalidate();
    }

    /**
     * Inflates, binds and wires everything, and should be called once. Before it runs,
     * getCurrentDate returns null and setDate would reach unbound spinners.
     */
    public void init() {
        inflate(getContext(), R.layout.comp_yekzan_datepicker, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        bindViews();

        setupSpinners();
        setupNavigationButtons();

        // Swiping right moves to the next month and swiping left to the previous one. Both go
        // through setDate, so the same range clamping applies.
        setOnTouchListener(new SwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                setCurrentDate(PersianDateUtils.addMonths(currentDate, 1));
            }

            @Override
            public void onSwipeLeft() {
                setCurrentDate(PersianDateUtils.subtractMonths(currentDate, 1));
            }
        });
    }


}
