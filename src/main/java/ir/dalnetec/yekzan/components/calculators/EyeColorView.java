/*
 * Lets the user pick an eye color for each parent and shows the chances of brown, green and blue
 * eyes for a child, taken from a fixed 3x3 table. Taps on the six parent images go through
 * selectEye, which records a color code from 1 to 3 per parent and moves a highlight border to the
 * tapped image. The calculate button checks that both codes are set, looks up the table cell for
 * the two codes and writes its three numbers into the result panel. The refresh button only hides
 * the panel again, while selections and borders stay. All views and listeners are set up once from
 * the constructor.
 */
package ir.dalnetec.yekzan.components.calculators;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.util.List;

/**
 * Eye color calculator view
 * Displays inheritance probabilities based on parents' eye colors
 */
public class EyeColorView extends LinearLayoutCompat {

    // UI elements
    private AppCompatImageView eyeImage;
    private CircleImageView fatherBrown;
    private CircleImageView fatherGreen;
    private CircleImageView fatherBlue;
    private CircleImageView motherBrown;
    private CircleImageView motherGreen;
    private CircleImageView motherBlue;
    private MaterialButton btnCalc;
    private LinearLayoutCompat resultPanel;
    private CircleImageView brownEye;
    private AppCompatTextView brownPercent;
    private CircleImageView greenEye;
    private AppCompatTextView greenPercent;
    private CircleImageView blueEye;
    private AppCompatTextView bluePercent;
    private MaterialButton btnRefresh;

    // Inheritance probability table
    private String[][] colorTable = {
            {"75,18,7", "50,38,12", "50,0,50"},
            {"50,38,12", "0,75,25", "0,50,50"},
            {"50,0,50", "0,50,50", "0,1,99"}
    };

    // Parent selections
    private int fatherSelection = 0;
    /**
     * Both selections start at 0, meaning no color chosen yet; selectEye sets them to 1 (brown), 2
     * (green) or 3 (blue).
     */
    private int motherSelection = 0;

    public EyeColorView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Select eye color for parent
     * @param imageView Selected eye image view
     * @param isFather true if father, false if mother
     * @param eyeType Eye type (1=Brown, 2=Green, 3=Blue)
     */
    private void selectEye(CircleImageView imageView, boolean isFather, int eyeType) {
        // A selected image gets a 3 dp border, converted to pixels here; unselected images have
        // width 0.
        int borderWidth = ContextUtils.dpToPx(getContext(), 3);

        // Only the tapped parent's three borders are cleared, so the other parent's highlight is
        // untouched.
        if (isFather) {
            fatherSelection = eyeType;
            fatherBrown.setBorderWidth(0);
            fatherGreen.setBorderWidth(0);
            fatherBlue.setBorderWidth(0);
        } else {
            motherSelection = eyeType;
            motherBrown.setBorderWidth(0);
            motherGreen.setBorderWidth(0);
            motherBlue.setBorderWidth(0);
        }

        // Set after the clearing above, so the tapped image is left as the only highlighted one
        // for that parent.
        imageView.setBorderWidth(borderWidth);
    }

    /**
     * Calculate eye color probabilities
     */
    private void calculate() {
        // Stops before showing anything, so the panel never shows values for a missing selection.
        if (!isInputValid()) {
            return;
        }

        resultPanel.setVisibility(VISIBLE);
        btnRefresh.setVisibility(VISIBLE);

        // Codes are 1-based, so each is reduced by 1: father selects the row, mother the column.
        // For example, father green (2) and mother blue (3) give colorTable[1][2] = "0,50,50". The
        // value 0 never reaches this index because isInputValid rejects it.
        List<?> numbers = StringUtils.extractIntegers(
                colorTable[fatherSelection - 1][motherSelection - 1]
        );

        // The three numbers follow the table string order brown, green, blue, so the example above
        // shows 0 %, 50 % and 50 %.
        brownPercent.setText(numbers.get(0) + " % ");
        greenPercent.setText(numbers.get(1) + " % ");
        bluePercent.setText(numbers.get(2) + " % ");
    }

    /**
     * Validate input - both parents must have selected eye colors
     * @return true if valid
     */
    private boolean isInputValid() {
        // Both selections are checked together, so one toast covers either parent being unset.
        if (fatherSelection == 0 || motherSelection == 0) {
            ContextUtils.showToast(getContext(),
                    getContext().getString(R.string.select_eyeColor));
            return false;
        }
        return true;
    }

    /**
     * Reset result panel to initial state
     */
    private void resetResult() {
        // Only visibility changes here, so calculate can be pressed again at once with the same
        // selections.
        resultPanel.setVisibility(GONE);
        btnRefresh.setVisibility(GONE);
    }

    /**
     * Initialize UI views and listeners
     */
    private void initViews() {
        // The layout is inflated into this view itself, which lets the findViewById calls below
        // find its children.
        inflate(getContext(), R.layout.comp_eye_color, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        setBackgroundColor(Color.parseColor("#f6f5ec"));

        // Initialize views
        eyeImage = findViewById(R.id.img_eye);
        fatherBrown = findViewById(R.id.father_brown);
        fatherGreen = findViewById(R.id.father_green);
        fatherBlue = findViewById(R.id.father_blue);
        motherBrown = findViewById(R.id.mother_brown);
        motherGreen = findViewById(R.id.mother_green);
        motherBlue = findViewById(R.id.mother_blue);
        btnCalc = findViewById(R.id.btn_calc);
        resultPanel = findViewById(R.id.result_panel);
        brownEye = findViewById(R.id.brown);
        brownPercent = findViewById(R.id.brown_percent);
        greenEye = findViewById(R.id.green);
        greenPercent = findViewById(R.id.green_percent);
        blueEye = findViewById(R.id.blue);
        bluePercent = findViewById(R.id.blue_percent);
        btnRefresh = findViewById(R.id.btn_refresh);

        // Load images
        String baseUrl = RetrofitClient.getBaseUrl() + "uploads/tools/";
        // All images load from the server's uploads/tools/ path under the Retrofit base URL;
        // parent and result images reuse the same three color files.
        AppUtils.loadImage(getContext(), eyeImage, baseUrl + "eye.png");
        AppUtils.loadImage(getContext(), fatherBrown, baseUrl + "brown.png");
        AppUtils.loadImage(getContext(), fatherGreen, baseUrl + "green.png");
        AppUtils.loadImage(getContext(), fatherBlue, baseUrl + "blue.png");
        AppUtils.loadImage(getContext(), motherBrown, baseUrl + "brown.png");
        AppUtils.loadImage(getContext(), motherGreen, baseUrl + "green.png");
        AppUtils.loadImage(getContext(), motherBlue, baseUrl + "blue.png");
        AppUtils.loadImage(getContext(), brownEye, baseUrl + "brown.png");
        AppUtils.loadImage(getContext(), greenEye, baseUrl + "green.png");
        AppUtils.loadImage(getContext(), blueEye, baseUrl + "blue.png");

        // Set click listeners for father's eye selection
        fatherBrown.setOnClickListener(v -> selectEye(fatherBrown, true, 1));
        // The third argument is the color code later used as the table row index plus one.
        fatherGreen.setOnClickListener(v -> selectEye(fatherGreen, true, 2));
        fatherBlue.setOnClickListener(v -> selectEye(fatherBlue, true, 3));

        // Set click listeners for mother's eye selection
        motherBrown.setOnClickListener(v -> selectEye(motherBrown, false, 1));
        // Same codes as the father's images, but false makes them set motherSelection, which picks
        // the table column.
        motherGreen.setOnClickListener(v -> selectEye(motherGreen, false, 2));
        motherBlue.setOnClickListener(v -> selectEye(motherBlue, false, 3));

        // Calculate button
        btnCalc.setOnClickListener(v -> calculate());

        // Refresh button
        btnRefresh.setOnClickListener(v -> resetResult());

        // Hides the result panel and refresh button until the first successful calculation.
        resetResult();
    }
}
