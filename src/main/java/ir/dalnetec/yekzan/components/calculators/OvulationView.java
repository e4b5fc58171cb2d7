package ir.dalnetec.yekzan.components.calculators;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.utility.helper.DatePickerDialog;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;

import net.time4j.calendar.PersianCalendar;

/**
 * Ovulation calculator view
 * Calculates fertile window based on cycle length
 */
public class OvulationView extends LinearLayoutCompat {

    // UI elements
    private MaterialButton firstPeriodDayBtn;
    private AppCompatSeekBar cycleSeekBar;
    private AppCompatTextView cycleLengthTxt;
    private MaterialButton btnCalc;
    private LinearLayoutCompat resultPanel;
    private MaterialButton btnRefresh;

    // Result display
    private AppCompatTextView fromDate1;
    private AppCompatTextView toDate1;
    private AppCompatTextView fromDate2;
    private AppCompatTextView toDate2;
    private AppCompatTextView fromDate3;
    private AppCompatTextView toDate3;

    public OvulationView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Calculate fertile window dates
     */
    private void calculate() {
        if (!isInputValid()) {
            return;
        }

        resultPanel.setVisibility(VISIBLE);
        PersianCalendar firstDay = getFirstDayPeriodTime4j();

        // First fertile window
        PersianCalendar ovulationDay1 = firstDay.plus(getMonthlyCycle() / 2, PersianCalendar.Unit.DAYS);
        // Both window bounds are taken 3 DAYS from the ovulation day, one with minus and one with
        // plus.
        String fromDate1Str = PersianDateUtils.formatDate(ovulationDay1.minus(3, PersianCalendar.Unit.DAYS));
        String toDate1Str = PersianDateUtils.formatDate(ovulationDay1.plus(3, PersianCalendar.Unit.DAYS));
        fromDate1.setText(getContext().getString(R.string.from_date, fromDate1Str));
        toDate1.setText(getContext().getString(R.string.to_date, toDate1Str));

        // Second fertile window
        PersianCalendar secondCycle = firstDay.plus(getMonthlyCycle(), PersianCalendar.Unit.DAYS);
        PersianCalendar ovulationDay2 = secondCycle.plus(getMonthlyCycle() / 2, PersianCalendar.Unit.DAYS);
        String fromDate2Str = PersianDateUtils.formatDate(ovulationDay2.minus(3, PersianCalendar.Unit.DAYS));
        String toDate2Str = PersianDateUtils.formatDate(ovulationDay2.plus(3, PersianCalendar.Unit.DAYS));
        fromDate2.setText(getContext().getString(R.string.from_date, fromDate2Str));
        toDate2.setText(getContext().getString(R.string.to_date, toDate2Str));

        // Third fertile window
        PersianCalendar thirdCycle = secondCycle.plus(getMonthlyCycle(), PersianCalendar.Unit.DAYS);
        PersianCalendar ovulationDay3 = thirdCycle.plus(getMonthlyCycle() / 2, PersianCalendar.Unit.DAYS);
        String fromDate3Str = PersianDateUtils.formatDate(ovulationDay3.minus(3, PersianCalendar.Unit.DAYS));
        String toDate3Str = PersianDateUtils.formatDate(ovulationDay3.plus(3, PersianCalendar.Unit.DAYS));
        fromDate3.setText(getContext().getString(R.string.from_date, fromDate3Str));
        toDate3.setText(getContext().getString(R.string.to_date, toDate3Str));
    }

    /**
     * Validate user input
     * @return true if valid
     */
    private boolean isInputValid() {
        if (TextUtils.isEmpty(firstPeriodDayBtn.getText().toString())) {
            ContextUtils.showToast(getContext(),
                    getContext().getString(R.string.enter_first_period_day));
            return false;
        }

        // This is reached only when the text is non-empty, so getFirstDayPeriodTime4j parses the
        // chosen date here rather than returning nowInSystemTime(). A date after today fails the
        // isAfter check and stops the calculation with a toast.
        if (getFirstDayPeriodTime4j().isAfter(PersianCalendar.nowInSystemTime())) {
            ContextUtils.showToast(getContext(),
                    getContext().getString(R.string.invalid_first_period_day));
            return false;
        }

        return true;
    }

    /**
     * Reset result to initial state
     */
    private void resetResult() {
        // A reset also clears the chosen date and returns the cycle to 30 days, not just the
        // result panel.
        setFirstDayPeriod("");
        // Keep 12 and the literal 30 below in step with the +18 offset in getMonthlyCycle().
        cycleSeekBar.setProgress(12);
        cycleLengthTxt.setText("30 " + getContext().getString(R.string.day));
        resultPanel.setVisibility(GONE);
    }

    /**
     * Initialize UI views and listeners
     */
    private void initViews() {
        inflate(getContext(), R.layout.comp_ovulation, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        // Initialize views
        firstPeriodDayBtn = findViewById(R.id.dateFirstPeriodDayBtn);
        cycleLengthTxt = findViewById(R.id.monthlyCycleTxt);
        cycleSeekBar = findViewById(R.id.monthlyCycleBtn);

        fromDate1 = findViewById(R.id.from1);
        toDate1 = findViewById(R.id.to1);
        toDate2 = findViewById(R.id.to2);
        fromDate2 = findViewById(R.id.from2);
        fromDate3 = findViewById(R.id.from3);
        toDate3 = findViewById(R.id.to3);

        resultPanel = findViewById(R.id.result_panel);
        btnCalc = findViewById(R.id.btn_calc);
        btnRefresh = findViewById(R.id.btn_refresh);

        // Date picker
        firstPeriodDayBtn.setOnClickListener(view -> {
            // The view's context must be an Activity, because any other context makes this cast
            // throw when the picker opens.
            new DatePickerDialog.DatePickerBuilder()
                    .setYearsBefore(1)
                    .setYearsAfter(0)
                    .setSelectedDate(getFirstDayPeriodTime4j())
                    .setActivity((Activity) getContext())
                    .setListener(date -> {
                        // The date is stored as year/month/day with no zero padding. The button
                        // text is the only record of the date and is parsed back by
                        // PersianDateUtils.parsePersianDate.
                        String selectedDate = date.getYear() + "/" +
                                date.getMonth().getValue() + "/" +
                                date.getDayOfMonth();
                        setFirstDayPeriod(selectedDate);
                    }).build().show();
        });

        // Calculate button
        btnCalc.setOnClickListener(v -> calculate());

        // SeekBar for cycle length (18-38 days)
        cycleSeekBar.setMax(20);
        cycleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                cycleLengthTxt.setText(getMonthlyCycle() + " " +
                        getContext().getString(R.string.day));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Refresh button
        btnRefresh.setOnClickListener(view -> resetResult());

        resetResult();
    }

    /**
     * Get first day of period as PersianCalendar
     * @return PersianCalendar object
     */
    private PersianCalendar getFirstDayPeriodTime4j() {
        // Empty text falls back to nowInSystemTime(), which also gives the date picker an initial
        // selection before any date is chosen.
        if (TextUtils.isEmpty(firstPeriodDayBtn.getText().toString())) {
            return PersianCalendar.nowInSystemTime();
        }

        return PersianDateUtils.parsePersianDate(firstPeriodDayBtn.getText().toString());
    }

    /**
     * Get monthly cycle length from SeekBar
     * @return Cycle length in days (18-38)
     */
    private int getMonthlyCycle() {
        // Progress runs from 0 to 20 because of setMax(20), so cycle lengths span 18 to 38 days.
        // Progress 12 gives 30.
        return cycleSeekBar.getProgress() + 18;
    }

    /**
     * Set first day of period
     * @param value Date string in format "year/month/day"
     */
    private void setFirstDayPeriod(String value) {
        if (firstPeriodDayBtn != null) {
            firstPeriodDayBtn.setText(value);
        }
    }
}
