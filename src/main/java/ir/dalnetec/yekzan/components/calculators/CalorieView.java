/*
 * Builds a daily calorie calculator panel. Pickers fill the age, weight, height and activity
 * buttons with text, and a toggle chooses one of two coefficient sets. Calculate turns these into
 * a calorie figure shown in the result panel. Button text is the only state and each getter reads
 * it back, so the pickers, validation and calculation share it without extra fields. Activity is
 * stored as its localized label and recognized again by comparing against the same string
 * resources. Refresh puts the select placeholder back into every button, unchecks the toggle and
 * hides the result.
 */
package ir.dalnetec.yekzan.components.calculators;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.ToggleMaterialButton;
import ir.dalnetec.yekzan.components.WheelView;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CalorieView extends LinearLayoutCompat {
    private static final String TAG = CalorieView.class.getSimpleName();

    /**
     * Its checked state picks the second coefficient set in calculateCalories, and reset leaves it
     * unchecked.
     */
    private ToggleMaterialButton genderToggle;
    private RelativeLayout agePanel, weightPanel, tallPanel, activityPanel;
    private MaterialButton ageBtn, tallBtn, currentWeightBtn, activityBtn;
    private LinearLayoutCompat resultPanel;
    private MaterialButton calcBtn, refreshBtn;
    private AppCompatTextView caloriesText;

    public CalorieView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Construction only binds views and listeners. reset runs only from the refresh button, so the
     * starting button texts come from the layout.
     */
    private void initViews() {
        inflate(getContext(), R.layout.comp_calory, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        genderToggle = findViewById(R.id.gender);

        agePanel = findViewById(R.id.agePnl);
        ageBtn = findViewById(R.id.btnAge);

        weightPanel = findViewById(R.id.weightPnl);
        currentWeightBtn = findViewById(R.id.currentWeightBtn);

        tallPanel = findViewById(R.id.tallPnl);
        tallBtn = findViewById(R.id.tallBtn);

        activityPanel = findViewById(R.id.activityPnl);
        activityBtn = findViewById(R.id.activityBtn);

        calcBtn = findViewById(R.id.btn_calc);
        resultPanel = findViewById(R.id.result_panel);
        caloriesText = findViewById(R.id.txtCalory);
        refreshBtn = findViewById(R.id.btn_refresh);

        tallBtn.setOnClickListener(v -> showTallPicker());

        currentWeightBtn.setOnClickListener(v -> showWeightPicker());

        calcBtn.setOnClickListener(v -> calculateCalories());

        refreshBtn.setOnClickListener(v -> reset());

        ageBtn.setOnClickListener(v -> {
            showAgePicker();
        });

        activityBtn.setOnClickListener(v -> showActivityPicker());

    }

    private void calculateCalories() {
        if (validateInputs()) {
            resultPanel.setVisibility(VISIBLE);
            // basal metabolic rate by gender, then scaled by the activity level
            double calory = 0;
            // The unchecked toggle uses the first set. For weight 70, height 175 and age 30 it
            // gives 13.397×70 + 4.799×175 − 5.677×30 + 88.362 ≈ 1695.67.
            if (!genderToggle.isChecked()) {
                calory = (13.397 * getCurrentWeight()) + (4.799 * getTall()) - (5.677 * getAge()) + 88.362;
            } else {
                calory = (9.247 * getCurrentWeight()) + (3.098 * getTall()) - (4.330 * getAge()) + 447.593;
            }
            // The label is compared with each resource string in turn, and the multipliers rise
            // from 1.2 to 1.9. With the moderate level, the 1695.67 above becomes about 2628.28. A
            // label matching none leaves the value unscaled.
            if (getActivity().equals(getContext().getString(R.string.sedentary))) {
                calory = calory * 1.2;
            } else if (getActivity().equals(getContext().getString(R.string.lightly_active))) {
                calory = calory * 1.375;
            } else if (getActivity().equals(getContext().getString(R.string.moderately_active))) {
                calory = calory * 1.55;
            } else if (getActivity().equals(getContext().getString(R.string.very_active))) {
                calory = calory * 1.725;
            } else if (getActivity().equals(getContext().getString(R.string.extra_active))) {
                calory = calory * 1.9;
            }
            // The unrounded double is passed as the format argument of daily_calories_needed, so
            // that resource's format decides how the number is shown.
            caloriesText.setText(getContext().getString(R.string.daily_calories_needed, calory));
        }
    }

    /**
     * Checks run in the order age, weight, height, activity, and only the first failure shows a
     * toast. A parsed zero counts as not picked.
     */
    private boolean validateInputs() {
        if (getAge() == 0) {
            ContextUtils.showToast(getContext(), getContext().getString(R.string.select_age));
        } else if (getCurrentWeight() == 0) {
            ContextUtils.showToast(getContext(), getContext().getString(R.string.enter_weight));
        } else if (getTall() == 0) {
            ContextUtils.showToast(getContext(), getContext().getString(R.string.enter_tall));
        } else if (TextUtils.isEmpty(getActivity()) || getActivity().equals(getContext().getString(R.string.select))) {
            ContextUtils.showToast(getContext(), getContext().getString(R.string.select_activity));
        } else {
            return true;
        }
        return false;
    }

    /**
     * The placeholder written here is the same R.string.select that the activity check in
     * validateInputs compares against, so both must keep using that resource.
     */
    private void reset() {
        setTall(getContext().getString(R.string.select));
        setCurrentWeight(getContext().getString(R.string.select));
        setActivity(getContext().getString(R.string.select));
        setAge(getContext().getString(R.string.select));
        genderToggle.setChecked(false);
        resultPanel.setVisibility(GONE);
    }

    private void setActivity(String activity) {
        activityBtn.setText(activity);
    }

    private void setAge(String age) {
        ageBtn.setText(age);
    }

    private void setTall(String tall) {
        tallBtn.setText(tall);
    }

    private void setCurrentWeight(String currentWeight) {
        currentWeightBtn.setText(currentWeight);
    }

    private int getAge() {
        return StringUtils.parseIntSafe(ageBtn.getText().toString());
    }

    private int getCurrentWeight() {
        return StringUtils.parseIntSafe(currentWeightBtn.getText().toString());
    }

    /**
     * Returns the label itself. Because both sides of every comparison come from the same
     * resources, matching still works in any language.
     */
    private String getActivity() {
        return activityBtn.getText().toString();
    }

    private int getTall() {
        return StringUtils.parseIntSafe(tallBtn.getText().toString());
    }

    private void showWeightPicker() {
        int selected = 40;
        List<String> items = new ArrayList<>();
        // Builds 180 values from 20 to 199. The wheel starts at 60 (index 40) unless the current
        // weight matches an entry.
        for (int i = 0; i < 180; i++) {
            int value = i + 20;
            items.add(value + "");
            if (getCurrentWeight() == value) {
                selected = i;
            }
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_view, null);
        WheelView wheelView = view.findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        wheelView.setItems(items);
        wheelView.setSeletion(selected);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setCurrentWeight(item);
            }
        });
        AppUtils.showSelectionDialog(getContext(), view, (dialog, which) -> setCurrentWeight(wheelView.getSeletedItem()));
    }

    private void showTallPicker() {
        int selected = 70;
        List<String> items = new ArrayList<>();
        // Builds 230 values from 90 to 319. The wheel starts at 160 (index 70) unless the current
        // height matches an entry.
        for (int i = 0; i < 230; i++) {
            int value = i + 90;
            items.add(value + "");
            if (getTall() == value) {
                selected = i;
            }
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_view, null);
        WheelView wheelView = view.findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        wheelView.setItems(items);
        wheelView.setSeletion(selected);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setTall(item);
            }
        });
        AppUtils.showSelectionDialog(getContext(), view, (dialog, which) -> setTall(wheelView.getSeletedItem()));
    }

    private void showAgePicker() {
        int selected = 20;
        List<String> items = new ArrayList<>();
        // Builds 110 ages from 10 to 119. Index 20 is age 30, the starting position when no
        // current age matches.
        for (int i = 0; i < 110; i++) {
            int value = i + 10;
            items.add(value + "");
            if (getAge() == value) {
                selected = i;
            }
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_view, null);
        WheelView wheelView = view.findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        wheelView.setItems(items);
        wheelView.setSeletion(selected);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setAge(item);
            }
        });
        AppUtils.showSelectionDialog(getContext(), view, (dialog, which) -> setAge(wheelView.getSeletedItem()));
    }

    private void showActivityPicker() {
        // The wheel always opens on the first activity, whatever is currently chosen, since the
        // current label is never looked up.
        int selected = 0;
        List<String> items = new ArrayList<>();
        items.add(getContext().getString(R.string.sedentary));
        items.add(getContext().getString(R.string.lightly_active));
        items.add(getContext().getString(R.string.moderately_active));
        items.add(getContext().getString(R.string.very_active));
        items.add(getContext().getString(R.string.extra_active));

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_wheel_view, null);
        WheelView wheelView = view.findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        wheelView.setItems(items);
        wheelView.setSeletion(selected);
        // The listener writes the label into activityBtn as soon as the wheel reports it, and the
        // dialog callback writes wheelView's selected item again.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setActivity(item);
            }
        });
        AppUtils.showSelectionDialog(getContext(), view, (dialog, which) -> setActivity(wheelView.getSeletedItem()));
    }

}
