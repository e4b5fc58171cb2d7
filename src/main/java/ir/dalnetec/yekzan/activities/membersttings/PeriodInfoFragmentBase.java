/*
 * Holds the period settings form: a first period day button, seek bars with labels for period
 * length and cycle length, and two toggles. initialize must run after the subclass binds the
 * views; it captures the context and activity, then loadData fills the form from AppConfig's saved
 * period info or from defaults. The seek bars store offsets, so lengths pass through the get and
 * set helpers. collectPeriodInfo reads the form back into a copy of the loaded info, and picking a
 * first period day can also reset the cycle length.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.model.MemberPeriodInfo;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.DatePickerDialog;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;
import ir.dalnetec.yekzan.utility.tutorial.MenuDialog;
import ir.dalnetec.yekzan.utility.tutorial.MenuItem;

import net.time4j.calendar.PersianCalendar;

public class PeriodInfoFragmentBase extends Fragment {

    /**
     * Set by the subclass when the views are found and cleared when the view is destroyed. Most
     * methods here use them without null checks.
     */
    MaterialButton firstPeriodDayButton;
    AppCompatSeekBar periodLengthSeekBar;
    AppCompatSeekBar monthlyCycleSeekBar;
    ToggleButton pregnantToggle;
    ToggleButton irregularPeriodToggle;
    AppCompatTextView periodLengthText;
    AppCompatTextView monthlyCycleText;

    private static final String TAG = "d";

    private Context mContext;
    private Activity activity;
    /**
     * The info loaded from AppConfig, or an empty one when nothing is saved. collectPeriodInfo
     * copies it, so fields the form does not edit are kept.
     */
    private MemberPeriodInfo periodInfo;

    void showFirstPeriodDatePicker() {
        // The picker opens on the date shown on the button, or on today when the button is empty.
        // It offers one year back and none ahead.
        new DatePickerDialog.DatePickerBuilder()
                .setYearsBefore(1)
                .setYearsAfter(0)
                .setSelectedDate(getFirstDayPeriodTime4j())
                .setActivity(activity)
                .setListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianDate) {

                        // The date text has no zero padding: year 1402, month 7, day 5 gives
                        // "1402/7/5".
                        setFirstDayPeriod(persianDate.getYear() + "/" + persianDate.getMonth().getValue() + "/" + persianDate.getDayOfMonth());

                        // Days since the stored first period day become the cycle length when in range
                        if (firstPeriodDayCalendar != null && firstPeriodDayCalendar.isBefore(persianDate)) {

                            long days = firstPeriodDayCalendar.until(persianDate, PersianCalendar.Unit.DAYS);

                            // For example, a stored day of 1402/6/1 and a pick of 1402/6/29 give
                            // 28 days, which sets the cycle seek bar to progress 10. A gap of 40
                            // days leaves it unchanged.
                            if (days >= 18 && days <= 38) {
                                setMonthlyCycleLength((int) days);
                            }

                        }

                    }
                })
                .build()
                .show();

    }

    /**
     * Parsed only in loadData, so every later pick is measured against the loaded date rather than
     * an earlier pick. It stays null for a pregnant member or when no day is saved.
     */
    private PersianCalendar firstPeriodDayCalendar;

    void initialize() {
        mContext = getContext();
        activity = getActivity();
        setSeekBarThumbs();
        loadData();
    }

    private void setSeekBarThumbs() {
        VectorDrawableCompat thumb = VectorDrawableCompat.create(getResources(), R.drawable.ic_dot, null);
        periodLengthSeekBar.setThumb(thumb);

        VectorDrawableCompat thumb2 = VectorDrawableCompat.create(getResources(), R.drawable.ic_dot, null);
        monthlyCycleSeekBar.setThumb(thumb2);
    }

    private boolean isPregnant() {
        return AppConfig.getInstance().getHealthInfo() != null &&
                AppConfig.getInstance().getHealthInfo().getPregnant() != null &&
                AppConfig.getInstance().getHealthInfo().getPregnant();
    }

    private void loadData() {

        periodInfo = AppConfig.getInstance().getPeriodInfo();

        if (periodInfo == null) {
            periodInfo = new MemberPeriodInfo();
        }

        // For a pregnant member the saved first period day is neither shown nor parsed, so the
        // button stays empty and the picker opens on today.
        if (!TextUtils.isEmpty(periodInfo.getFirstPeriodDay()) && !isPregnant()) {
            firstPeriodDayCalendar = PersianDateUtils.parsePersianDate(periodInfo.getFirstPeriodDay());
            setFirstDayPeriod(periodInfo.getFirstPeriodDay());
        }

        if (periodInfo.getGettingPregnant() != null) {
            pregnantToggle.setChecked(periodInfo.getGettingPregnant());
        }

        if (periodInfo.getIrregularPeriod() != null) {
            irregularPeriodToggle.setChecked(periodInfo.getIrregularPeriod());
        }

        // The default is progress 3, which is 7 days, and max 6 makes the range 4 to 10 days. The
        // label is set directly because these calls come before the listener is attached.
        periodLengthSeekBar.setProgress(3);
        periodLengthText.setText("7 " + getString(R.string.day));
        periodLengthSeekBar.setMax(6);

        // A saved length outside 4 to 10 is clamped by the seek bar, and the label shows the
        // clamped value; a saved 12 shows 10.
        if (periodInfo.getPeriodLength() != null) {
            setPeriodLength(periodInfo.getPeriodLength());
            periodLengthText.setText(getPeriodLength() + " " + getString(R.string.day));
        }

        periodLengthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                periodLengthText.setText(getPeriodLength() + " " + getString(R.string.day));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Progress 12 is 30 days, and max 20 gives 18 to 38 days, the same range the date picker
        // accepts.
        monthlyCycleSeekBar.setProgress(12);
        monthlyCycleText.setText("30 " + getString(R.string.day));
        monthlyCycleSeekBar.setMax(20);

        if (periodInfo.getMonthlyCycleLength() != null) {
            setMonthlyCycleLength(periodInfo.getMonthlyCycleLength());
            monthlyCycleText.setText(getMonthlyCycle() + " " + getString(R.string.day));
        }

        monthlyCycleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                monthlyCycleText.setText(getMonthlyCycle() + " " + getString(R.string.day));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public void showTutorial() {
        // Uses the context captured in initialize, so it must not be called before the views are
        // bound. The three steps point at the first period, period length and cycle panels, in
        // that order.
        MenuDialog mDialog = new MenuDialog(mContext, TAG);
        mDialog.addStep(new MenuItem(R.id.dateFirstPeriodDayPnl, getString(R.string.period_info_firstPeriod_date)));
        mDialog.addStep(new MenuItem(R.id.periodLengthPnl, getString(R.string.period_info_period_length)));
        mDialog.addStep(new MenuItem(R.id.monthlyCyclePnl, getString(R.string.period_info_monthly_cycle)));
        mDialog.show();
    }

    private PersianCalendar getFirstDayPeriodTime4j() {

        if (TextUtils.isEmpty(firstPeriodDayButton.getText().toString())) {
            return PersianCalendar.nowInSystemTime();
        } else {
            return PersianDateUtils.parsePersianDate(firstPeriodDayButton.getText().toString());
        }

    }

    // Seek bar progress 0 stands for a 4 day period
    private void setPeriodLength(int length) {

        periodLengthSeekBar.setProgress(length - 4);

    }

    private int getPeriodLength() {

        return periodLengthSeekBar.getProgress() + 4;

    }

    // Seek bar progress 0 stands for an 18 day cycle
    private void setMonthlyCycleLength(int length) {

        monthlyCycleSeekBar.setProgress(length - 18);

    }

    private int getMonthlyCycle() {

        return monthlyCycleSeekBar.getProgress() + 18;

    }

    private void setFirstDayPeriod(String date) {
        if (firstPeriodDayButton != null) {
            firstPeriodDayButton.setText(date);
        }
    }

    public MemberPeriodInfo collectPeriodInfo() {

        MemberPeriodInfo periodInfo = new MemberPeriodInfo(this.periodInfo);

        // No chosen day gives an empty string, which MemberInfoPresenterImpl.saveInfo rejects with
        // a validation message.
        periodInfo.setFirstPeriodDay(getFirstPeriodDayText());

        periodInfo.setPeriodLength(getPeriodLength());
        periodInfo.setMonthlyCycleLength(getMonthlyCycle());

        periodInfo.setGettingPregnant(pregnantToggle.isChecked());
        periodInfo.setIrregularPeriod(irregularPeriodToggle.isChecked());

        return periodInfo;

    }

    private String getFirstPeriodDayText() {

        if (TextUtils.isEmpty(firstPeriodDayButton.getText().toString())) {
            return "";
        } else {
            return firstPeriodDayButton.getText().toString();
        }

    }

}
