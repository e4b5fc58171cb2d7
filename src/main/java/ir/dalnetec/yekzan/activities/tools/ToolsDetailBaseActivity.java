/*
 * Shows one calculator chosen by the tool field. initTool adds the matching calculator view to
 * controlWrap and sets the toolbar title. ToolsDetailActivity_ fills the fields before calling
 * initTool, and openList leads back to the tools list.
 */
package ir.dalnetec.yekzan.activities.tools;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.calculators.BmiView;
import ir.dalnetec.yekzan.components.calculators.CalorieView;
import ir.dalnetec.yekzan.components.calculators.DeliveryTimeView;
import ir.dalnetec.yekzan.components.calculators.EyeColorView;
import ir.dalnetec.yekzan.components.calculators.OvulationView;
import ir.dalnetec.yekzan.components.calculators.PregnancyAgeView;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ToolsEnum;
import ir.dalnetec.yekzan.utility.base.BaseActivity;

public class ToolsDetailBaseActivity extends BaseActivity {

    private final static String TAG = ToolsDetailBaseActivity.class.getSimpleName();

    LinearLayoutCompat controlWrap;
    AppCompatTextView titleView;
    AppCompatImageButton menuButton;
    Toolbar toolbar;
    /**
     * Set from the launch intent; the switch in initTool needs it to be non-null.
     */
    ToolsEnum tool;
    NestedScrollView scrollView;

    void openList(){
        ToolsListActivity_.intent(mContext).start();
    }

    void initTool(){
        // Uses the Back press type, where the tools list uses StartPoint.
        backPressType = BackPressType.Back;
        // Each case adds exactly one calculator view; an enum value not listed here adds nothing.
        switch (tool){
            case Ovulation:
                controlWrap.addView(new OvulationView(mContext));
                titleView.setText(getString(R.string.ovulation));
                break;
            // The eye color tool sets no title. Instead it recolors the toolbar, and gives the
            // content area and the scroll background one shared color.
            case BabyEyeColor:
                controlWrap.addView(new EyeColorView(mContext));
                toolbar.setBackgroundColor(Color.parseColor("#001c34"));
                controlWrap.setBackgroundColor(Color.parseColor("#f6f5ec"));
                scrollView.setBackgroundColor(Color.parseColor("#f6f5ec"));
                break;
            case PregnancyAge:
                controlWrap.addView(new PregnancyAgeView(mContext));
                titleView.setText(getString(R.string.calc_pregnancy_age));
                break;
            case DeliveryDate:
                controlWrap.addView(new DeliveryTimeView(mContext));
                titleView.setText(getString(R.string.calc_deliver_date));
                break;
            case Bmi:
                controlWrap.addView(new BmiView(mContext));
                titleView.setText(getString(R.string.bmi));
                break;
            case Calories:
                controlWrap.addView(new CalorieView(mContext));
                titleView.setText(getString(R.string.needed_calories));
                break;
        }
    }

}
