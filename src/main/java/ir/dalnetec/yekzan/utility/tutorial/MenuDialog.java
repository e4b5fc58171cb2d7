package ir.dalnetec.yekzan.utility.tutorial;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.Refreshable;
import ir.dalnetec.yekzan.prefs.AppPreferences;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the user through the added steps one at a time, pointing at each step's view; steps appear
 * in the order they were added.
 */
public class MenuDialog {

    private static final String TAG = MenuDialog.class.getSimpleName();
    private Context context;
    private String className;
    private List<MenuItem> steps;
    private Refreshable listener;
    private Typeface typeface;


    public MenuDialog(Context context, String className) {
        setup(context, className, null);
    }

    public MenuDialog(Context context, String className, Refreshable listener) {
        setup(context, className, listener);
    }


    private void setup(Context context, String className, Refreshable listener) {
        this.listener = listener;
        this.context = context;
        this.className = className;
        this.steps = new ArrayList<>();
        this.typeface = ResourcesCompat.getFont(context, R.font.iransans_res);
    }


    /**
     * The context must be an Activity, since each step's view is looked up through it. Once
     * stepIndex passes the last step, onTutorialDone is called instead, so with no steps it is
     * called at once.
     */
    private void showStep(final int stepIndex) {

        if (stepIndex >= steps.size()) {
            if (listener != null) {
                listener.onTutorialDone();
            }
            return;
        }

        // each step shows the next one when it is dismissed
        new GuideView.Builder(context)
                .setTargetView(((Activity) context).findViewById(steps.get(stepIndex).getId()))
                .setContentSpan((Spannable) Html.fromHtml("<font color='red'>" + steps.get(stepIndex).getDescription() + "</p>"))
                .setContentTypeFace(typeface)
                .setTitleTypeFace(typeface)
                .setDismissType(DismissType.anywhere)
                .setGuideListener(new GuideListener() {
                    @Override
                    public void onDismiss(View view) {
                        showStep(stepIndex + 1);
                    }
                })
                .build()
                .show();
    }


    public void addStep(MenuItem item) {
        this.steps.add(item);
    }

    /**
     * The flag is set before the first step shows, so leaving midway still counts as seen. Both
     * branches end in onTutorialDone.
     */
    public void show() {
        // the tutorial is shown only once per screen
        if (!AppPreferences.getFlag(className)) {
            AppPreferences.setFlag(className);
            showStep(0);
        } else {
            if (listener != null) {
                listener.onTutorialDone();
            }
        }
    }

}
