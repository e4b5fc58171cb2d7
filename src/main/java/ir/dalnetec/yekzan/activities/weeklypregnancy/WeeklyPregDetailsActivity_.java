/*
 * Wraps the weekly details activity with view and extras wiring. onCreate registers this class
 * with its own notifier and reads the weekNumber and dayNumber extras before the base class's
 * onCreate runs. Setting the layout then fires onViewChanged, which looks up the views, hooks up
 * the menu toggle and calls initView, and initView requests the week. The nested builder writes
 * the extras under the same keys that loadExtras reads.
 */
package ir.dalnetec.yekzan.activities.weeklypregnancy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeeklyPregDetailsActivity_
    extends WeeklyPregDetailsBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initComponents runs before super.onCreate, so the extras are already loaded when the
        // base class is created. previousScope goes back to replaceNotifier once super.onCreate
        // returns, which keeps the two calls paired.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
        // The layout is set last, through the overload below, so onViewChanged and initView run at
        // the end of onCreate.
        setContentView(R.layout.activity_weekly_preg_details);
    }

    /**
     * All three overloads use the same order: super installs the content first, then
     * viewNotifier.notifyViewChanged(this) is called.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying reaches onViewChanged, whose lookups would find nothing before super installs
        // the layout.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the week and day fields change here; initView is not run again.
        loadExtras();
    }

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Registration goes to the notifier installed by replaceNotifier in onCreate, which is
        // viewNotifier.
        loadExtras();
    }

    private void loadExtras() {
        Bundle args = getIntent().getExtras();
        // Missing extras, or no extras at all, keep the base class defaults of week 1 and day 1.
        if (args!= null) {
            if (args.containsKey("weekNumber")) {
                this.weekNumber = args.getInt("weekNumber");
            }
            if (args.containsKey("dayNumber")) {
                this.dayNumber = args.getInt("dayNumber");
            }
        }
    }

    public static WeeklyPregDetailsIntentBuilder createIntentBuilder(Context context) {
        return new WeeklyPregDetailsIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All views are looked up before initView, which needs the list, tabs, progress bar and
        // pager straight away.
        weekButtonsList = finder.internalFindViewById(R.id.weeklyPregButtons);
        tabLayout = finder.internalFindViewById(R.id.tab_layout);
        progressBar = finder.internalFindViewById(R.id.progress);
        pager = finder.internalFindViewById(R.id.pager);
        View menuToggle = finder.internalFindViewById(R.id.menuToggle);
        // If the layout has no menuToggle, no click handler is attached.
        if (menuToggle!= null) {
            menuToggle.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    WeeklyPregDetailsActivity_.this.toggleMenu();
                }

            }
            );
        }
        initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's whole content view.
        return findViewById(id);
    }

    public static class WeeklyPregDetailsIntentBuilder
        extends ActivityIntentBuilder<WeeklyPregDetailsActivity_.WeeklyPregDetailsIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public WeeklyPregDetailsIntentBuilder(Context context) {
            super(context, WeeklyPregDetailsActivity_.class);
        }


        public WeeklyPregDetailsActivity_.WeeklyPregDetailsIntentBuilder setWeekNumber(int weekNumber) {
            // The key must match the one loadExtras reads.
            return super.extra("weekNumber", weekNumber);
        }

        public WeeklyPregDetailsActivity_.WeeklyPregDetailsIntentBuilder setDayNumber(int dayNumber) {
            return super.extra("dayNumber", dayNumber);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is chosen in this order: the support fragment, then the platform
            // fragment, then an Activity context. Any other context starts the activity without a
            // request code, so no result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
