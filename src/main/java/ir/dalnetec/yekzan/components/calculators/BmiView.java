/*
 * Builds a body mass index calculator panel. Two picker buttons hold weight and height as text,
 * and a calculate button turns them into a BMI value. That value is shown in a result panel and in
 * a bubble placed on a banded chart. The buttons' text is the only state, and every getter
 * re-parses it, so the pickers, validation and calculation all see what the button currently
 * shows. Calculation validates first, then shows the result panel and posts the chart layout.
 * Refresh clears both values and hides the result, and construction prefills them from the stored
 * health info when it is present.
 */
package ir.dalnetec.yekzan.components.calculators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.WheelView;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BmiView extends LinearLayoutCompat {
    private static final String TAG = BmiView.class.getSimpleName();
    /**
     * Ends of the BMI scale drawn across the chart width. Their 31.5-unit span sets the pixels per
     * unit, and bubble values outside them are clamped in positionBubble.
     */
    private final float bmiChartMin = 13.5f;
    private final float bmiChartMax = 45f;
    /**
     * Category borders on that scale. Each becomes the left margin of a chart band marker and
     * anchors the label offsets computed in positionBubble.
     */
    private final float normalBmiMin = 18.5f;
    private final float normalBmiMax = 24.9f;
    private final float overweightBmiMax = 29.9f;
    private final float fatBmiMax = 39.9f;

    private MaterialButton tallBtn, currentWeightBtn;
    private AppCompatTextView bmiText;
    private LinearLayoutCompat bmiChartBack, resultPanel;
    private MaterialButton calcBtn, refreshBtn;
    private View underWeightView, normalWeightView, overWeightView, fatWeightView;
    private AppCompatTextView txtUnderWeight, txtNormalWeight, txtOverWeight, txtFatWeight, txtExtraFatWeight;
    private AppCompatTextView bubbleBmi;

    public BmiView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The layout is inflated into this view before any findViewById, so every lookup below depends
     * on the inflate coming first.
     */
    private void initViews() {
        inflate(getContext(), R.layout.comp_bmi, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tallBtn = findViewById(R.id.tallBtn);
        currentWeightBtn = findViewById(R.id.currentWeightBtn);

        calcBtn = findViewById(R.id.btn_calc);
        resultPanel = findViewById(R.id.result_panel);
        refreshBtn = findViewById(R.id.btn_refresh);
        bmiText = findViewById(R.id.txtBmi);
        bmiChartBack = findViewById(R.id.bmi_chart_back);
        underWeightView = findViewById(R.id.under_weight);
        normalWeightView = findViewById(R.id.normal_weight);
        overWeightView = findViewById(R.id.over_weight);
        fatWeightView = findViewById(R.id.fat_weight);

        txtUnderWeight = findViewById(R.id.txt_under_weight);
        txtNormalWeight = findViewById(R.id.txt_normal_weight);
        txtOverWeight = findViewById(R.id.txt_over_weight);
        txtFatWeight = findViewById(R.id.txt_fat_weight);
        txtExtraFatWeight = findViewById(R.id.txt_extra_fat_weight);
        bubbleBmi = findViewById(R.id.bubble_bmi);
        bubbleBmi.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bubble));

        tallBtn.setOnClickListener(v -> showTallPicker());

        currentWeightBtn.setOnClickListener(v -> showWeightPicker());

        calcBtn.setOnClickListener(v -> calculateBmi());

        refreshBtn.setOnClickListener(v -> reset());

        // reset runs before the prefill so stored values survive; in the reverse order the stored
        // weight and height would be cleared right after being written.
        reset();
        // Each value is prefilled only when the health info and that field are non-null, so a
        // stored weight still appears when no height is stored.
        if (AppConfig.getInstance().getHealthInfo() != null && AppConfig.getInstance().getHealthInfo().getWeight() != null) {
            setCurrentWeight(AppConfig.getInstance().getHealthInfo().getWeight().toString());
        }
        if (AppConfig.getInstance().getHealthInfo() != null && AppConfig.getInstance().getHealthInfo().getHeight() != null) {
            setTall(AppConfig.getInstance().getHealthInfo().getHeight().toString());
        }
    }


    private void calculateBmi() {
        if (validateInputs()) {
            resultPanel.setVisibility(VISIBLE);
            // Weight is divided by the square of the height after dividing the height by 100. For
            // example, 70 and 175 give 70 / 1.75² ≈ 22.86, shown as "22.86".
            double bmi = getCurrentWeight() / Math.pow(getTall() / 100d, 2);
            bmiText.setText(String.format("%.2f", bmi));
            bubbleBmi.setText(String.format("%.2f", bmi));

            // The layout is deferred with post so bmiChartBack has a measured width. Before its
            // first layout getWidth returns 0, and every margin would collapse to zero.
            bmiChartBack.post(() -> positionBubble(bmi));
        }
    }

    private boolean validateInputs() {
        // A parsed value of zero counts as not entered. Weight is checked before height, so only
        // one toast shows per tap.
        if (getCurrentWeight() == 0) {
            ContextUtils.showToast(getContext(), getContext().getString(R.string.enter_weight));
        } else if (getTall() == 0) {
            ContextUtils.showToast(getContext(), getContext().getString(R.string.enter_tall));
        } else {
            return true;
        }
        return false;
    }


    private void reset() {
        setTall("");
        setCurrentWeight("");
        resultPanel.setVisibility(GONE);
    }

    private void setTall(String tall) {
        tallBtn.setText(tall);
    }

    private void setCurrentWeight(String currentWeight) {
        currentWeightBtn.setText(currentWeight);
    }

    private int getCurrentWeight() {
        return StringUtils.parseIntSafe(currentWeightBtn.getText().toString());
    }

    private int getTall() {
        return StringUtils.parseIntSafe(tallBtn.getText().toString());
    }

    private void showWeightPicker() {
        // Index 40 in a list starting at 20 is the value 60. The wheel starts there when the
        // current weight matches no entry.
        int selected = 40;
        List<String> items = new ArrayList<>();
        // Builds 180 entries, values 20 to 199, and moves the selection to the entry equal to the
        // current weight.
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
        // The listener writes each item the wheel reports straight into the button, and the dialog
        // callback below writes wheelView's selected item again.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onItemSelected(int position, String item) {
                setCurrentWeight(item);
            }
        });
        AppUtils.showSelectionDialog(getContext(), view, (dialog, which) -> setCurrentWeight(wheelView.getSeletedItem()));
    }

    private void showTallPicker() {
        // Index 70 from a start of 90 is the value 160. The 230 entries cover 90 to 319.
        int selected = 70;
        List<String> items = new ArrayList<>();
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

    private void positionBubble(double bmi) {
        // pixels per BMI unit across the chart range
        float pxPerUnit = bmiChartBack.getWidth() / (bmiChartMax - bmiChartMin);
        // This is the top margin given to all five labels. The band markers get a top margin of
        // zero.
        int margin = ContextUtils.dpToPx(getContext(), 30);
        int imageMarginRight = 0;

        // Each band marker's left margin is its border's distance from the chart start in BMI
        // units. With a 630 px chart, pxPerUnit is 20, and underWeightView sits at 20 × (18.5 −
        // 13.5) = 100 px.
        MarginLayoutParams layoutParams = (MarginLayoutParams) underWeightView.getLayoutParams();
        layoutParams.setMargins((int) (pxPerUnit * (normalBmiMin - bmiChartMin)), 0, 0, 0);
        // requestLayout is needed because changing the existing layout params does not by itself
        // trigger a new layout.
        underWeightView.requestLayout();

        layoutParams = (MarginLayoutParams) normalWeightView.getLayoutParams();
        layoutParams.setMargins((int) (pxPerUnit * (normalBmiMax - bmiChartMin)), 0, 0, 0);
        normalWeightView.requestLayout();

        layoutParams = (MarginLayoutParams) overWeightView.getLayoutParams();
        layoutParams.setMargins((int) (pxPerUnit * (overweightBmiMax - bmiChartMin)), 0, 0, 0);
        overWeightView.requestLayout();

        layoutParams = (MarginLayoutParams) fatWeightView.getLayoutParams();
        layoutParams.setMargins((int) (pxPerUnit * (fatBmiMax - bmiChartMin)), 0, 0, 0);
        fatWeightView.requestLayout();

        layoutParams = (MarginLayoutParams) txtUnderWeight.getLayoutParams();
        // Label offsets are also counted from the chart start. At 20 px per unit this label sits
        // at 20 px, and the next ones at 140, 248, 428 and 548 px.
        layoutParams.setMargins((int) pxPerUnit, margin, 0, 0);
        txtUnderWeight.requestLayout();

        layoutParams = (MarginLayoutParams) txtNormalWeight.getLayoutParams();
        layoutParams.setMargins((int) (2f * pxPerUnit + pxPerUnit * (normalBmiMin - bmiChartMin)), margin, 0, 0);
        txtNormalWeight.requestLayout();

        layoutParams = (MarginLayoutParams) txtOverWeight.getLayoutParams();
        layoutParams.setMargins((int) (pxPerUnit * (normalBmiMax - bmiChartMin) + pxPerUnit), margin, 0, 0);
        txtOverWeight.requestLayout();

        layoutParams = (MarginLayoutParams) txtFatWeight.getLayoutParams();
        layoutParams.setMargins((int) (pxPerUnit * (overweightBmiMax - bmiChartMin) + pxPerUnit * (normalBmiMin - bmiChartMin)), margin, 0, 0);
        txtFatWeight.requestLayout();

        layoutParams = (MarginLayoutParams) txtExtraFatWeight.getLayoutParams();
        layoutParams.setMargins((int) (pxPerUnit * (fatBmiMax - bmiChartMin) + pxPerUnit), margin, 0, 0);
        txtExtraFatWeight.requestLayout();

        layoutParams = (MarginLayoutParams) txtExtraFatWeight.getLayoutParams();
        layoutParams.setMargins((int) (pxPerUnit * (fatBmiMax - bmiChartMin) + pxPerUnit), margin, 0, 0);
        txtExtraFatWeight.requestLayout();

        // Values outside the chart are clamped to its ends. The pixel offset subtracted afterwards
        // depends on the case: 0 at the left end, 40 dp past the right end, 27 dp otherwise.
        if (bmi < bmiChartMin) {
            bmi = bmiChartMin;
            imageMarginRight = 0;
        } else if (bmi > bmiChartMax) {
            bmi = bmiChartMax;
            imageMarginRight = ContextUtils.dpToPx(getContext(), 40);
        } else {
            imageMarginRight = ContextUtils.dpToPx(getContext(), 27);
        }

        layoutParams = (MarginLayoutParams) bubbleBmi.getLayoutParams();

        // The bubble's left margin is its BMI's distance from the chart start minus that offset.
        // BMI 22.86 at 20 px per unit gives about 187 px less 27 dp.
        layoutParams.setMargins((int) (pxPerUnit * (bmi - bmiChartMin) - imageMarginRight), 0, 0, 0);
        bubbleBmi.requestLayout();
    }
}
