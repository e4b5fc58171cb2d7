/*
 * Builds a due date calculator. A date picker writes the first day of the last period into a
 * button as slash-separated numbers. Calculate parses that text back, adds 280 days in the Persian
 * calendar and shows the formatted date. The button text is the only state, and empty text means
 * no date was picked. Validation rejects an empty or future date before anything is computed.
 */
package ir.dalnetec.yekzan.components.calculators;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.DatePickerDialog;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;

import net.time4j.calendar.PersianCalendar;

public class DeliveryTimeView extends LinearLayoutCompat {
    private static final String TAG = DeliveryTimeView.class.getSimpleName();

    private MaterialButton firstPeriodDayBtn;
    private AppCompatTextView deliveryTimeText;
    private MaterialButton calcBtn, refreshBtn;
    private LinearLayoutCompat resultPanel;

    public DeliveryTimeView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.comp_delivery_time, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        firstPeriodDayBtn = findViewById(R.id.dateFirstPeriodDayBtn);

        deliveryTimeText = findViewById(R.id.txtDeliveryTime);
        resultPanel = findViewById(R.id.result_panel);

        calcBtn = findViewById(R.id.btn_calc);
        refreshBtn = findViewById(R.id.btn_refresh);

        // The picker opens on the chosen date, or on today when none is set, with one year before
        // and none after.
        firstPeriodDayBtn.setOnClickListener(v -> {
            PersianCalendar today = getFirstDayPeriodTime4j();
            // setActivity casts the context to Activity, so this view must be created with an
            // Activity context or the tap throws ClassCastException.
            final DatePickerDialog datePickerDialog = new DatePickerDialog.DatePickerBuilder()
                    .setYearsBefore(1)
                    .setYearsAfter(0).setSelectedDate(today)
                    .setActivity((Activity) getContext())
                    .setListener(new DatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(PersianCalendar date) {
                            // The month is written with getMonth().getValue(), its number, so the
                            // text holds three numbers separated by slashes.
                            // getFirstDayPeriodTime4j hands that text to parsePersianDate.
                            setFirstDayPeriod(date.getYear() + "/" + date.getMonth().getValue() + "/" + date.getDayOfMonth());
                        }
                    }).build();
            datePickerDialog.show();
        });

        calcBtn.setOnClickListener(v -> calculateDueDate());

        refreshBtn.setOnClickListener(v -> reset());
        // The panel starts with an empty date and a hidden result.
        reset();
    }

    private void calculateDueDate() {
        if (validateInputs()) {
            resultPanel.setVisibility(VISIBLE);
            // due date lies 280 days from the first day of the last period
            PersianCalendar dueDate = PersianDateUtils.addDays(getFirstDayPeriodTime4j(), 280);
            deliveryTimeText.setText(PersianDateUtils.formatDate(dueDate));
        }
    }

    private boolean validateInputs() {
        if (TextUtils.isEmpty(firstPeriodDayBtn.getText().toString())) {
            ContextUtils.showToast(getContext(), getContext().getString(R.string.enter_first_period_day));
        } else if (getFirstDayPeriodTime4j().isAfter(PersianCalendar.nowInSystemTime())) {
            ContextUtils.showToast(getContext(), getContext().getString(R.string.invalid_first_period_day));
        } else {
            return true;
        }
        return false;
    }

    private void reset() {
        setFirstDayPeriod("");
        resultPanel.setVisibility(GONE);
    }

    /**
     * Empty text yields today rather than null, which gives the picker a starting date.
     * calculateDueDate calls this only after validation has passed, so there it always parses a
     * picked date.
     */
    private PersianCalendar getFirstDayPeriodTime4j() {
        return TextUtils.isEmpty(firstPeriodDayBtn.getText().toString()) ?
                PersianCalendar.nowInSystemTime() :
                PersianDateUtils.parsePersianDate(firstPeriodDayBtn.getText().toString());
    }

    private void setFirstDayPeriod(String value) {
        if (firstPeriodDayBtn != null)
            firstPeriodDayBtn.setText(value);
    }
}
