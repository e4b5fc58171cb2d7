/*
 * Holds the pregnancy form, keeping the first period day, delivery date and pregnancy age
 * consistent. Choosing either date sets the other 280 days away and recomputes the age through
 * GestationCalculator. initialize must run after the subclass binds the views, and loadData fills
 * the form from AppConfig only for a pregnant member. Each picker writes its date as button text
 * and the collect methods read that text back, so the buttons and the age label hold the form's
 * state.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.model.MemberPregnancyInfo;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.DatePickerDialog;
import ir.dalnetec.yekzan.utility.helper.GestationCalculator;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;
import ir.dalnetec.yekzan.utility.tutorial.MenuDialog;
import ir.dalnetec.yekzan.utility.tutorial.MenuItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.time4j.calendar.PersianCalendar;

public class PregnancyInfoFragmentBase extends Fragment {

    MaterialButton deliveryDateButton;
    MaterialButton firstPeriodDayButton;
    AppCompatTextView pregnancyAgeText;

    private static final String TAG = "f";

    private Context mContext;
    private Activity activity;
    private MemberPregnancyInfo pregnancyInfo;
    /**
     * Read from AppConfig's period info in loadData and used only there to fill the form.
     */
    private String firstPeriodDay;

    void initialize() {
        mContext = getContext();
        activity = getActivity();
        loadData();
    }

    public void showTutorial() {

        MenuDialog mDialog = new MenuDialog(mContext, TAG);
        mDialog.addStep(new MenuItem(R.id.deliveryDateContainer, getString(R.string.pregnancy_info_delivery_date)));
        mDialog.addStep(new MenuItem(R.id.firstPeriodDayContainer, getString(R.string.pregnancy_info_firstPeriod_date)));
        mDialog.addStep(new MenuItem(R.id.container2, getString(R.string.pregnancy_info_pregnancy_age)));
        mDialog.show();

    }

    private boolean isPregnant() {
        return AppConfig.getInstance().getHealthInfo() != null &&
                AppConfig.getInstance().getHealthInfo().getPregnant() != null &&
                AppConfig.getInstance().getHealthInfo().getPregnant();
    }

    private void loadData() {

        pregnancyInfo = AppConfig.getInstance().getPregnancyInfo();

        if (AppConfig.getInstance().getPeriodInfo() != null) {
            firstPeriodDay = AppConfig.getInstance().getPeriodInfo().getFirstPeriodDay();
        }

        if (pregnancyInfo == null) {
            pregnancyInfo = new MemberPregnancyInfo();
        }

        // Order matters here. The saved week and day are shown first, then a saved first period
        // day recomputes the age and delivery date. Last, a saved delivery date recomputes the
        // first period day and the age again, so the delivery date wins when both are saved.
        if (isPregnant()) {
            if (pregnancyInfo.getPregnancyWeek() != null && pregnancyInfo.getPregnancyDay() != null) {
                setPregnancyAge(pregnancyInfo.getPregnancyWeek(), pregnancyInfo.getPregnancyDay());
            }

            if (!TextUtils.isEmpty(firstPeriodDay)) {
                onFirstPeriodDaySelected(PersianDateUtils.parsePersianDate(firstPeriodDay));
            }

            if (!TextUtils.isEmpty(pregnancyInfo.getDeliveryDate())) {
                onDeliveryDateSelected(PersianDateUtils.parsePersianDate(pregnancyInfo.getDeliveryDate()));
            }
        }

    }

    void showDeliveryDatePicker() {

        // The delivery picker offers no past years and one year ahead, and it opens on the current
        // button date or on today.
        new DatePickerDialog.DatePickerBuilder()
                .setYearsBefore(0)
                .setYearsAfter(1)
                .setSelectedDate(getDeliveryDateCalendar())
                .setActivity(activity)
                .setListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianDate) {
                        onDeliveryDateSelected(persianDate);
                    }
                })
                .build()
                .show();

    }

    void showFirstPeriodDatePicker() {

        // The first period picker is the reverse: one year back and none ahead.
        new DatePickerDialog.DatePickerBuilder()
                .setYearsBefore(1)
                .setYearsAfter(0)
                .setSelectedDate(getFirstDayPeriodTime4j())
                .setActivity(activity)
                .setListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianDate) {
                        onFirstPeriodDaySelected(persianDate);
                    }
                })
                .build()
                .show();

    }

    // The delivery date lies 280 days after the first period day
    private void onFirstPeriodDaySelected(PersianCalendar calendar) {

        // A null calendar leaves all three fields unchanged.
        if (calendar == null) {
            return;
        }

        setFirstDayPeriod(calendar.getYear() + "/" + calendar.getMonth().getValue() + "/" + calendar.getDayOfMonth());

        // The age is computed from the text just written to the button, so it always follows what
        // the button shows. A result with fewer than two numbers leaves the age label as it was.
        List<Integer> lst = GestationCalculator.calculate(getFirstDayPeriod());
        if (lst != null && lst.size() > 1) {
            setPregnancyAge(lst.get(0), lst.get(1));
        }

        PersianCalendar deliveryDate = PersianDateUtils.addDays(calendar, 280);
        setDeliveryDate(deliveryDate.getYear() + "/" + deliveryDate.getMonth().getValue() + "/" + deliveryDate.getDayOfMonth());

    }

    private void onDeliveryDateSelected(PersianCalendar calendar) {

        if (calendar == null) {
            return;
        }

        setDeliveryDate(calendar.getYear() + "/" + calendar.getMonth().getValue() + "/" + calendar.getDayOfMonth());

        // In this direction, the first period day is placed 280 days before the chosen delivery
        // date, and the age follows from that derived day.
        PersianCalendar firstPeriodDate = PersianDateUtils.subtractDays(calendar, 280);
        setFirstDayPeriod(firstPeriodDate.getYear() + "/" + firstPeriodDate.getMonth().getValue() + "/" + firstPeriodDate.getDayOfMonth());

        List<Integer> lst = GestationCalculator.calculate(getFirstDayPeriod());
        if (lst != null && lst.size() > 1) {
            setPregnancyAge(lst.get(0), lst.get(1));
        }

    }

    private void setPregnancyAge(int week, int day) {
        // Uses mContext, which is set in initialize, so this must not run before initialize.
        String lbl = mContext.getResources().getString(R.string.pregnancy_age_param, week, day);
        pregnancyAgeText.setText(lbl);
    }

    private PersianCalendar getFirstDayPeriodTime4j() {

        // An empty button opens the picker on today; otherwise the shown text is parsed back into
        // a calendar.
        if (TextUtils.isEmpty(firstPeriodDayButton.getText().toString())) {
            return PersianCalendar.nowInSystemTime();
        } else {
            return PersianDateUtils.parsePersianDate(firstPeriodDayButton.getText().toString());
        }

    }

    /**
     * Returns null when no first period day is shown, and that null is what
     * GestationCalculator.calculate then receives.
     */
    private Date getFirstDayPeriod() {

        if (TextUtils.isEmpty(firstPeriodDayButton.getText().toString())) {
            return null;
        } else {
            return PersianDateUtils.parseToDate(firstPeriodDayButton.getText().toString());
        }

    }

    private List<Integer> getPregnancyAge() {

        List<Integer> lst;

        // An empty label stands for week 0, day 0. Otherwise the numbers are pulled from the
        // formatted label, so the label's format decides what comes back.
        if (TextUtils.isEmpty(pregnancyAgeText.getText().toString())) {
            lst = new ArrayList<>();
            lst.add(0);
            lst.add(0);
        } else {
            lst = StringUtils.extractIntegers(pregnancyAgeText.getText().toString());
        }

        return lst;

    }

    private String getDeliveryDateText() {

        if (TextUtils.isEmpty(deliveryDateButton.getText().toString())) {
            return "";
        } else {
            return deliveryDateButton.getText().toString();
        }

    }

    private PersianCalendar getDeliveryDateCalendar() {

        if (TextUtils.isEmpty(deliveryDateButton.getText().toString())) {
            return PersianCalendar.nowInSystemTime();
        } else {
            return PersianDateUtils.parsePersianDate(deliveryDateButton.getText().toString());
        }

    }

    private void setDeliveryDate(String date) {
        if (deliveryDateButton != null) {
            deliveryDateButton.setText(date);
        }
    }

    private void setFirstDayPeriod(String date) {
        if (firstPeriodDayButton != null) {
            firstPeriodDayButton.setText(date);
        }
    }

    /**
     * Starts from a copy of the loaded info. The first period day is not stored here and is read
     * separately through collectFirstPeriodDay.
     */
    public MemberPregnancyInfo collectPregnancyInfo() {

        MemberPregnancyInfo pregnancyInfo = new MemberPregnancyInfo(this.pregnancyInfo);

        pregnancyInfo.setDeliveryDate(getDeliveryDateText());

        List<Integer> lst = getPregnancyAge();
        // Index 0 is taken as the week and index 1 as the day, matching the argument order given
        // to pregnancy_age_param in setPregnancyAge.
        pregnancyInfo.setPregnancyWeek(lst.get(0));
        pregnancyInfo.setPregnancyDay(lst.get(1));

        return pregnancyInfo;

    }

    /**
     * The empty string returned for no date is what MemberInfoPresenterImpl.saveInfo treats as a
     * missing first period day.
     */
    public String collectFirstPeriodDay() {
        return getFirstPeriodDayText();
    }

    private String getFirstPeriodDayText() {

        if (TextUtils.isEmpty(firstPeriodDayButton.getText().toString())) {
            return "";
        } else {
            return firstPeriodDayButton.getText().toString();
        }

    }

}
