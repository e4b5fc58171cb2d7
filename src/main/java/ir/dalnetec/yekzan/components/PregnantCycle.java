/*
 * Shows pregnancy progress on a ring made of a pointer view placed by angle in an ArcLayout, a
 * non-touchable CircularSeekBar filled up to today, and texts and an image for the week under the
 * pointer. On inflation it reads member info into a GestationCalculator. When that calculator is
 * not initialized, a prompt view that opens calendar settings is made visible and setup stops
 * there. Otherwise it registers for accelerometer events and moves the pointer to the current day.
 * Dragging on the ArcLayout turns touch points into clamped angles and angles into day numbers;
 * updateWeek turns those into labels and into the values the getters return, while device tilt
 * slides the week image.
 */
package ir.dalnetec.yekzan.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.daasuu.ei.Ease;
import com.daasuu.ei.EasingInterpolator;
import com.google.android.material.button.MaterialButton;
import com.ogaclejapan.arclayout.ArcLayout;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.config.AppHelper;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.GestationCalculator;

import me.tankery.lib.circularseekbar.CircularSeekBar;

import java.util.List;

public class PregnantCycle extends RelativeLayout implements SensorEventListener {
    private static final String TAG = PregnantCycle.class.getSimpleName();

    private Sensor accelerometer;
    private SensorManager sensorManager;
    private ArcLayout arcLayout;
    private GestationCalculator calculator;
    private CircularSeekBar circularSeekBar;
    private LinearLayoutCompat pointer;
    private AppCompatTextView dayText, weekDescription, weekText, weekNumber, remainToBirthText;
    private AppCompatImageView weekImage;
    private MaterialButton calendarSettingsButton;
    private RelativeLayout notInitView;
    private MemberInfo memberInfo;

    /**
     * Which tilt band each axis was last in: 1, 2 or 3 across, and 4, 2 or 5 up and down. Both
     * start at 0, so the first sensor event starts an animation on each axis, and later events
     * start one only when the band changes.
     */
    private int horizontalState, verticalState;
    private int selectedDay, selectedWeek;
    /**
     * Null until restoreCurrentDay runs, and also when the calculator has no current day; in that
     * case updateWeek never shows the "this week" labels.
     */
    private Integer currentDay;
    /**
     * Touch angles are clamped to minAngle..maxAngle (1..359) in both moveToAngle and
     * animateToAngle.
     */
    private final float minAngle = 1;
    private final float maxAngle = 359;
    /**
     * Degrees per day across the clamped range: (359 - 1) / 280 ≈ 1.2786, so day 140 sits at 1 +
     * 140 × 1.2786 ≈ 180, the bottom of the ring.
     */
    private float degreesPerDay = (maxAngle - minAngle) / 280;

    public PregnantCycle(Context context) {
        super(context);

        initViews();
    }

    public PregnantCycle(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public PregnantCycle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Follows a drag without animation: the clamped angle is applied directly and divided by
     * degreesPerDay to get the day. For example, 180 / 1.2786 ≈ 140.8 is truncated to 140, and 359
     * gives 280, the seek bar max.
     */
    private void moveToAngle(float x, float y) {
        // compute the angle
        float angle = (float) computeAngle(x, y);

        // fit the angle
        if (angle < minAngle) angle = minAngle;
        if (angle > maxAngle) angle = maxAngle;

        setPointerAngle(pointer, 0, angle);

        updateWeek((int) (angle / degreesPerDay));
    }

    /**
     * Returns whole degrees clockwise from the top of the ring: 0 at the top, 90 at the right, 180
     * at the bottom, 270 at the left.
     */
    private double computeAngle(float x, float y) {
        // Centre of the ArcLayout in its own coordinates, the same frame as the MotionEvent its
        // touch listener receives.
        final int cx = arcLayout.getWidth() / 2;
        final int cy = arcLayout.getHeight() / 2;

        // At the exact centre both differences are 0 and the ratio is NaN. Math.round(NaN) gives 0
        // and no quadrant branch matches, so 0 is returned and callers clamp it to 1.
        float ratio = Math.abs(y - cy) / Math.abs(x - cx);
        double radians = Math.atan(ratio);
        long degrees = Math.round(radians * 180 / Math.PI);

        // A touch exactly on the centre row or column joins the quadrant that runs clockwise from
        // it. For example, x == cx below the centre gives an infinite ratio, 90, and so 180.
        if (y < cy && x >= cx) {
            // 1st quadrant
            degrees = 90 - degrees;
        } else if (y <= cy && x < cx) {
            // 2nd quadrant
            degrees = degrees + 270;
        } else if (y > cy && x <= cx) {
            // 3rd quadrant
            degrees = 270 - degrees;
        } else if (y >= cy && x > cx) {
            // 4th quadrant
            degrees = degrees + 90;
        }

        return degrees;
    }

    private void setPointerAngle(View view, long delta, float absoluteAngle) {
        ArcLayout.LayoutParams arcLp = (ArcLayout.LayoutParams) view.getLayoutParams();
        // An absolute angle of 0 means "place by day": the pointer goes to minAngle + delta ×
        // degreesPerDay. Touch callers pass clamped angles of at least 1, so they never take this
        // branch.
        if (absoluteAngle == 0) {
            arcLp.angle = minAngle + delta * degreesPerDay;
        } else {
            arcLp.angle = absoluteAngle;
        }
        // Setting the params again requests a layout, so the ArcLayout places the pointer at the
        // new angle.
        view.setLayoutParams(arcLp);
    }

    /**
     * Only called from initViews after the calculator is initialized; the listener stays
     * registered until onDetachedFromWindow.
     */
    private void registerSensor() {
        sensorManager = (SensorManager) getContext().getSystemService(getContext().SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer,
                SensorManager.SENSOR_DELAY_UI);
    }

    private void restoreCurrentDay() {
        // The calculator's current day (0..280, matching the seek bar max). When it is null, the
        // pointer and texts are left untouched.
        currentDay = calculator.getCurrentDay();

        if (currentDay != null) {
            // With a max of 280 the fill stops at today's day; the pointer is then placed by day
            // through the 0-angle branch of setPointerAngle.
            circularSeekBar.setProgress(currentDay);
            setPointerAngle(pointer, currentDay, 0);

            updateWeek(currentDay);
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.comp_pregnant_cycle, this);

        pointer = findViewById(R.id.pointer);
        weekText = findViewById(R.id.week);
        weekNumber = findViewById(R.id.weekNumber);
        weekImage = findViewById(R.id.weekImage);
        remainToBirthText = findViewById(R.id.remainToBirth);
        weekDescription = findViewById(R.id.weekText);
        dayText = findViewById(R.id.dayText);

        calendarSettingsButton = findViewById(R.id.btnCalendarSettings);
        // This button and the not-initialized prompt both open the same calendar settings screen
        // with back type Back.
        calendarSettingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarSettingsActivity_.intentBuilder(getContext())
                        .setBackType(BackPressType.Back)
                        .start();
            }
        });

        notInitView = findViewById(R.id.notInit);
        notInitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CalendarSettingsActivity_.intentBuilder(getContext())
                        .setBackType(BackPressType.Back)
                        .start();
            }
        });

        circularSeekBar = findViewById(R.id.circularSeekBar);
        // 280 steps, one per day, the same range as the touch mapping. Touch is disabled, so only
        // the ArcLayout drag moves the pointer.
        circularSeekBar.setMax(280);
        circularSeekBar.setIsTouchEnabled(false);

        arcLayout = findViewById(R.id.arcLayout);
        arcLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return onPointerTouch(motionEvent);
            }
        });

        memberInfo = AppConfig.getInstance().getMemberInfo();
        calculator = new GestationCalculator(memberInfo);

        // Without settings, setup stops before the sensor is registered or a day is restored, so
        // sensorManager stays null and the week texts stay as inflated.
        if (!calculator.isInitialized()) {
            notInitView.setVisibility(View.VISIBLE);
            return;
        } else {
            notInitView.setVisibility(View.GONE);
        }

        registerSensor();
        restoreCurrentDay();

        invalidate();
        requestLayout();
    }

    private void updateWeek(int day) {
        // getWeekInfo gives week, day and a third value shown in the remaining-to-birth text. The
        // week picks the image URL and the "weekN" string resource, and the day picks the "dayN"
        // one.
        List<Integer> values = GestationCalculator.getWeekInfo(day);
        selectedDay = values.get(1);
        selectedWeek = values.get(0);

        // On the current day the two labels read the "this" word and "week" instead of "week" and
        // the number. With no current day the number is always shown.
        if (currentDay != null)
            if (day == currentDay) {
                weekText.setText(getResources().getString(R.string.this_word));
                weekNumber.setText(getResources().getString(R.string.week));
            } else {
                weekText.setText(getResources().getString(R.string.week));
                weekNumber.setText(values.get(0) + "");
            }
        else {
            weekText.setText(getResources().getString(R.string.week));
            weekNumber.setText(values.get(0) + "");
        }

        String url = RetrofitClient.getBaseUrl() + "uploads/weekly_pregnancy/" + values.get(0) + ".jpg";
        AppUtils.loadImage(getContext(), weekImage, url);

        weekDescription.setText(ContextUtils.getStringByName(getContext(), "week" + values.get(0)));

        dayText.setText(ContextUtils.getStringByName(getContext(), "day" + values.get(1)));

        // At 7 or less the birth-week text replaces the remaining count.
        if (values.get(2) <= 7)
            remainToBirthText.setText(getResources().getString(R.string.birth_week));
        else
            remainToBirthText.setText(getResources().getString(R.string.remain_to_birth, values.get(2)));
    }

    /**
     * Returning true for every action, ACTION_DOWN included, keeps the gesture's MOVE and UP
     * events coming to this listener. MOVE tracks the finger and UP animates to the release point.
     */
    private boolean onPointerTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveToAngle(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                animateToAngle(event.getX(), event.getY());
                break;
        }
        return (true);
    }

    private void animateToAngle(float x, float y) {
        float angle = (float) computeAngle(x, y);

        // fit the angle
        if (angle < minAngle) angle = minAngle;
        if (angle > maxAngle) angle = maxAngle;

        // The same LayoutParams object is changed and set again on each frame, animating from the
        // pointer's current angle to the clamped target over 300 ms.
        final ArcLayout.LayoutParams arcLayoutParams =
                (ArcLayout.LayoutParams) pointer.getLayoutParams();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(arcLayoutParams.angle, angle);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                arcLayoutParams.angle = (float) valueAnimator.getAnimatedValue();
                pointer.setLayoutParams(arcLayoutParams);
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        // Texts update at once from the target angle, before the animation ends.
        updateWeek((int) (angle / degreesPerDay));
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public int getSelectedWeek() {
        return selectedWeek;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] and values[1] are the accelerometer's x and y readings in m/s², split into
        // three bands each at ±4.
        EasingInterpolator interpolator = new EasingInterpolator(Ease.SINE_IN_OUT);
        // x
        if (event.values[0] > 4) {
            if (horizontalState != 1) {
                horizontalState = 1;
                // One tilt direction slides the image 70 × AppHelper.getDensity to the left and
                // the other slides it to the right, over 6.5 s; the middle band returns it to 0.
                weekImage.animate().setInterpolator(interpolator)
                        .translationX(-70 * AppHelper.getDensity(getContext()))
                        .setDuration(6500);
            }
        } else if (event.values[0] < -4) {
            if (horizontalState != 3) {
                horizontalState = 3;
                weekImage.animate().setInterpolator(interpolator)
                        .translationX(+70 * AppHelper.getDensity(getContext()))
                        .setDuration(6500);
            }
        } else {
            if (horizontalState != 2) {
                horizontalState = 2;
                weekImage.animate().setInterpolator(interpolator)
                        .translationX(0)
                        .setDuration(6500);
            }
        }
        // y
        if (event.values[1] < -4) {
            if (verticalState != 4) {
                verticalState = 4;
                weekImage.animate().setInterpolator(interpolator)
                        .translationY(-50 * AppHelper.getDensity(getContext())).setDuration(6500);
            }
        } else if (event.values[1] > 4) {
            if (verticalState != 5) {
                verticalState = 5;
                weekImage.animate().setInterpolator(interpolator)
                        .translationY(+50 * AppHelper.getDensity(getContext()))
                        .setDuration(6500);
            }
        } else {
            if (verticalState != 2) {
                verticalState = 2;
                // The later setInterpolator call wins, so this return to centre decelerates
                // instead of using the sine easing.
                weekImage.animate().setInterpolator(interpolator)
                        .translationY(0)
                        .setDuration(6500)
                        .setInterpolator(new DecelerateInterpolator());
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // the sensor is only registered once the cycle settings exist
        if (sensorManager != null)
            sensorManager.unregisterListener(this);
    }
}
