/*
 * Concrete tools list screen: it binds six icon views into ToolsListBaseActivity, attaches click
 * handlers to the menu toggle and to six tool rows, then loads the icons. onCreate installs
 * activityHelper as the current notifier while registering this activity and running
 * super.onCreate, restores the previous one, and sets the layout. Every setContentView overload
 * then notifies activityHelper, which calls onViewChanged. Row clicks go to the open methods of
 * the base class, each launching the detail screen for one tool. ToolsListIntentBuilder starts the
 * screen from a context or a fragment.
 */
package ir.dalnetec.yekzan.activities.tools;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToolsListActivity_ extends ToolsListBaseActivity
    implements HasViews, OnViewChangedListener
{
    
    /**
     * Notifier this activity registers with in onCreate; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();

    public static ToolsListActivity_.ToolsListIntentBuilder intent(Context context) {
        return new ToolsListActivity_.ToolsListIntentBuilder(context);
    }

    private void injectExtras(android.os.Bundle savedInstanceState) {
        // Registers on the notifier current at call time, which onCreate has set to
        // activityHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The icon fields are filled before loadIcons runs at the end; an id missing from the
        // layout leaves its field null.
        ovulationIcon = ((AppCompatImageView) finder.internalFindViewById(R.id.img_ovulation));
        deliveryDateIcon = ((AppCompatImageView) finder.internalFindViewById(R.id.img_delivery_date));
        pregnancyAgeIcon = ((AppCompatImageView) finder.internalFindViewById(R.id.img_pregnancy_age));
        eyeColorIcon = ((AppCompatImageView) finder.internalFindViewById(R.id.img_baby_eye_color));
        bmiIcon = ((AppCompatImageView) finder.internalFindViewById(R.id.img_bmi));
        caloriesIcon = ((AppCompatImageView) finder.internalFindViewById(R.id.img_calories));
        {
            // The menuToggle here goes to the start screen through openMenu.
            View view = finder.internalFindViewById(R.id.menuToggle);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openMenu();
                    }

                });
            }
        }
        {
            // Clicks attach to the ids without the img_ prefix, while images go into the img_
            // views bound above. Each null check skips the listener when the id is absent.
            View view = finder.internalFindViewById(R.id.ovulation);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openOvulation();
                    }

                });
            }
        }
        {
            View view = finder.internalFindViewById(R.id.eye_color);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openEyeColor();
                    }

                });
            }
        }
        {
            View view = finder.internalFindViewById(R.id.delivery_date);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openDeliveryDate();
                    }

                });
            }
        }
        {
            View view = finder.internalFindViewById(R.id.pregnancy_age);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openPregnancyAge();
                    }

                });
            }
        }
        {
            View view = finder.internalFindViewById(R.id.bmi);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openBmi();
                    }

                });
            }
        }
        {
            View view = finder.internalFindViewById(R.id.calories);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openCalories();
                    }

                });
            }
        }
        // Runs last so all six icon fields are assigned; it runs again whenever any setContentView
        // overload is called.
        loadIcons();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The notifier swap must wrap registration and super.onCreate; restoring it leaves the
        // previously current notifier in place for the code that runs next.
        OnViewChangedNotifier previousScopeHelper = OnViewChangedNotifier.replaceNotifier(activityHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScopeHelper);
        // Setting the layout triggers onViewChanged through the override below.
        setContentView(R.layout.activity_tools_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        activityHelper.notifyViewChanged(this);
    }

    public static class ToolsListIntentBuilder
        extends ActivityIntentBuilder<ToolsListActivity_.ToolsListIntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public ToolsListIntentBuilder(Context context) {
            super(context, ToolsListActivity_ .class);
        }

        /**
         * Picks the launcher in order: support fragment (without options), platform fragment,
         * Activity context. Only the last branch, a non-Activity context, starts without a request
         * code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
