package ir.dalnetec.yekzan.components.calculators;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.utility.helper.DatePickerDialog;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;
import ir.dalnetec.yekzan.utility.helper.GestationCalculator;

import java.util.Date;
import java.util.List;

import net.time4j.calendar.PersianCalendar;

/**
 * Pregnancy age calculator view
 * Calculates gestational age from first day of last menstrual period
 */
public class PregnancyAgeView extends LinearLayoutCompat {

    // UI elements
    private MaterialButton firstPeriodDayBtn;
    private AppCompatTextView pregnancyAgeTxt;
    private MaterialButton btnCalc;
    private LinearLayoutCompat resultPanel;
    private MaterialButton btnRefresh;

    public PregnancyAgeView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Calculate pregnancy age
     */
    private void calculate() {
        if (!isInputValid()) {
            return;
        }

        // The panel is shown before the result is known, and the null branch below hides it again.
        resultPanel.setVisibility(VISIBLE);
        List<?> calculatedAge = GestationCalculator.calculate(getFirstDayPeriod());

        // GestationCalculator may return null or fewer than two values. In that case resetResult
        // hides the panel shown above and also clears the chosen date. Otherwise get(0) and get(1)
        // are passed as the format arguments of pregnancy_age_param.
        if (calculatedAge == null || calculatedAge.size() <= 1) {
            resetResult();
        } else {
            String result = getContext()
                    .getResources()
                    .getString(R.string.pregnancy_age_param,
                            calculatedAge.get(0),
                            calculatedAge.get(1));
            pregnancyAgeTxt.setText(result);
        }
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

        // This runs after the empty check, so the parsed date is compared rather than the
        // nowInSystemTime() fallback. A date failing isAfter shows a toast and stops the
        // calculation.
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
        // A reset clears the date as well as hiding the result, so the next calculation needs a
        // new date.
        setFirstDayPeriod("");
        resultPanel.setVisibility(GONE);
    }

    /**
     * Initialize UI views and listeners
     */
    private void initViews() {
        inflate(getContext(), R.layout.comp_pregnancy_age, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        // Initialize views
        firstPeriodDayBtn = findViewById(R.id.dateFirstPeriodDayBtn);
        pregnancyAgeTxt = findViewById(R.id.txtPregnancyAge);
        resultPanel = findViewById(R.id.result_panel);
        btnCalc = findViewById(R.id.btn_calc);
        btnRefresh = findViewById(R.id.btn_refresh);

        // Date picker
        firstPeriodDayBtn.setOnClickListener(view -> {
            // This requires an Activity context, and the cast throws for any other.
            new DatePickerDialog.DatePickerBuilder()
                    .setYearsBefore(1)
                    .setYearsAfter(0)
                    .setSelectedDate(getFirstDayPeriodTime4j())
                    .setActivity((Activity) getContext())
                    .setListener(date -> {
                        // The date is written as year/month/day without zero padding. Both
                        // parseToDate and parsePersianDate read this same text back.
                        String selectedDate = date.getYear() + "/" +
                                date.getMonth().getValue() + "/" +
                                date.getDayOfMonth();
                        setFirstDayPeriod(selectedDate);
                    }).build().show();
        });

        // Calculate button
        btnCalc.setOnClickListener(v -> calculate());

        // Refresh button
        btnRefresh.setOnClickListener(view -> resetResult());

        resetResult();
    }

    /**
     * Get first day of period as Date
     * @return Date object, or null if no date is selected
     */
    private Date getFirstDayPeriod() {
        if (TextUtils.isEmpty(firstPeriodDayBtn.getText().toString())) {
            // This returns null only for empty text, which isInputValid already rejects before
            // calculate() calls this.
            return null;
        }

        return PersianDateUtils.parseToDate(firstPeriodDayBtn.getText().toString());
    }

    /**
     * Get first day of period as PersianCalendar
     * @return PersianCalendar object
     */
    private PersianCalendar getFirstDayPeriodTime4j() {
        if (TextUtils.isEmpty(firstPeriodDayBtn.getText().toString())) {
            return PersianCalendar.nowInSystemTime();
        }

        return PersianDateUtils.parsePersianDate(firstPeriodDayBtn.getText().toString());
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
