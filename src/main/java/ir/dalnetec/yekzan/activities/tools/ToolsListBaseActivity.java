/*
 * Tools list logic: loads the six tool icons from the server and opens the detail screen with the
 * matching ToolsEnum for each row. ToolsListActivity_ binds the icon fields and calls loadIcons
 * and the open methods.
 */
package ir.dalnetec.yekzan.activities.tools;

import androidx.appcompat.widget.AppCompatImageView;

import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ToolsEnum;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

public class ToolsListBaseActivity extends BaseActivity {

    private final static String TAG = ToolsListBaseActivity.class.getSimpleName();

    /**
     * Leaves the list through BaseActivity's openStartScreen.
     */
    void openMenu(){
        openStartScreen();
    }
    AppCompatImageView ovulationIcon;
    AppCompatImageView deliveryDateIcon;
    AppCompatImageView pregnancyAgeIcon;
    AppCompatImageView eyeColorIcon;
    AppCompatImageView bmiIcon;
    AppCompatImageView caloriesIcon;

    void loadIcons(){
        // Marks this screen as a start point for back presses, where the detail screen uses Back.
        backPressType = BackPressType.StartPoint;
        // Paths are appended straight to the base URL, so it must end with a slash: a base B gives
        // B + uploads/app_tools/ovulation.png.
        AppUtils.loadImage(mContext, ovulationIcon, RetrofitClient.getBaseUrl() + "uploads/app_tools/ovulation.png");
        AppUtils.loadImage(mContext, deliveryDateIcon, RetrofitClient.getBaseUrl() + "uploads/app_tools/deliver_date.png");
        AppUtils.loadImage(mContext, pregnancyAgeIcon, RetrofitClient.getBaseUrl() + "uploads/app_tools/pregnancy_age.png");
        AppUtils.loadImage(mContext, eyeColorIcon, RetrofitClient.getBaseUrl() + "uploads/app_tools/baby_eye_color.png");
        AppUtils.loadImage(mContext, bmiIcon, RetrofitClient.getBaseUrl() + "uploads/app_tools/bmi.png");
        AppUtils.loadImage(mContext, caloriesIcon, RetrofitClient.getBaseUrl() + "uploads/app_tools/calories.png");
    }

    /**
     * Each open method passes one ToolsEnum through withTool, and ToolsDetailBaseActivity.initTool
     * picks the calculator from it.
     */
    void openOvulation(){
        ToolsDetailActivity_.intent(mContext).withTool(ToolsEnum.Ovulation).start();
    }

    void openEyeColor(){
        ToolsDetailActivity_.intent(mContext).withTool(ToolsEnum.BabyEyeColor).start();
    }

    void openDeliveryDate(){
        ToolsDetailActivity_.intent(mContext).withTool(ToolsEnum.DeliveryDate).start();
    }

    void openPregnancyAge(){
        ToolsDetailActivity_.intent(mContext).withTool(ToolsEnum.PregnancyAge).start();
    }

    void openBmi(){
        ToolsDetailActivity_.intent(mContext).withTool(ToolsEnum.Bmi).start();
    }

    void openCalories(){
        ToolsDetailActivity_.intent(mContext).withTool(ToolsEnum.Calories).start();
    }

}
