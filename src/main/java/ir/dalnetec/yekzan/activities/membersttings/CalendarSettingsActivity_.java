/*
 * Binds the calendar settings screen and starts it. onCreate routes view notifications to this
 * activity, reads the back-type extra, runs the base onCreate, then inflates the layout. Each
 * setContentView call fires onViewChanged, which binds the base-class fields, attaches the click
 * handlers, looks up the two tagged fragments and finally calls initViews. The nested builder
 * produces the intent and carries the back type under the same "backType" key that readBackType
 * reads.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.ToggleMaterialButton;
import ir.dalnetec.yekzan.enums.BackPressType;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarSettingsActivity_ extends CalendarSettingsBaseActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Owned by this instance; each setContentView overload notifies it directly, so binding does
     * not depend on which global notifier is current at that moment.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public static CalendarSettingsActivityBuilder intentBuilder(Context context) {
        return new CalendarSettingsActivityBuilder(context);
    }

    /**
     * Runs before super.onCreate, so requestedBackPressType is already set when the base class
     * initialises. The listener is registered on whichever notifier is current, which onCreate has
     * just swapped to injectionHelper.
     */
    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readBackType();
    }

    private androidx.fragment.app.Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * If the extra is absent, requestedBackPressType keeps its default of Back. A
     * non-BackPressType value stored under "backType" throws ClassCastException at the cast.
     */
    private void readBackType() {
        Bundle args = getIntent().getExtras();

        if ((args != null) && (args.containsKey("backType"))) {
            requestedBackPressType = (BackPressType) args.getSerializable("backType");
        }
    }

    /**
     * Views missing from the inflated layout come back null. Only the two click targets are
     * null-checked, while initViews uses pregnancyToggle, scrollContainer and the containers
     * without checks, so the layout must contain those ids.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        mainProgress = ((ProgressBar) finder.internalFindViewById(R.id.mainProgress));
        pregnancyToggle = ((ToggleMaterialButton) finder.internalFindViewById(R.id.pregnancy_stat));
        periodInfoContainer = ((RelativeLayout) finder.internalFindViewById(R.id.periodInfoContainer));
        pregnancyInfoContainer = ((RelativeLayout) finder.internalFindViewById(R.id.pregnancyInfoContainer));
        scrollContainer = ((NestedScrollView) finder.internalFindViewById(R.id.container));
        saveButton = ((MaterialButton) finder.internalFindViewById(R.id.btnSave));
        saveProgress = ((ProgressBar) finder.internalFindViewById(R.id.progress));
        saveButtonContainer = ((LinearLayoutCompat) finder.internalFindViewById(R.id.btnSaveContainer));
        View menuToggle =
                finder.internalFindViewById(R.id.menuToggle);
        if (menuToggle != null) {
            menuToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalendarSettingsActivity_.this.handleBackPress();
                }
            });
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CalendarSettingsActivity_.this.saveMemberInfo();
                }
            });
        }

        // On a first launch neither tag has a fragment yet, so both fields start null; initViews
        // then adds and assigns them through initFragments. After recreation the fragment manager
        // already holds them under these tags.
        periodInfoFragment = ((PeriodInfoFragmentBase) findFragment("period_info_settings"));
        pregnancyInfoFragment = ((PregnancyInfoFragmentBase) findFragment("pregnancy_info_settings"));
        // Runs last because initViews reads the fields assigned above.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Route view-changed notifications to this activity while it is being created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous global notifier here does not stop the binding below, because
        // setContentView notifies injectionHelper directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after super.onCreate means the base onCreate runs before any view field is
        // bound.
        setContentView(R.layout.activity_calendar_settings);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged(this);
    }

    /**
     * A replacement intent updates requestedBackPressType only when it carries "backType";
     * otherwise the earlier value stays. backPressType, which initViews copied from it, is not
     * refreshed here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readBackType();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class CalendarSettingsActivityBuilder
            extends ActivityIntentBuilder<CalendarSettingsActivityBuilder> {
        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public CalendarSettingsActivityBuilder(Context context) {
            super(context, CalendarSettingsActivity_.class);
        }

        /**
         * Stored as a Serializable extra under "backType", the key readBackType looks up; a
         * builder that skips this call leaves the screen on its Back default.
         */
        public CalendarSettingsActivityBuilder setBackType(BackPressType backType) {
            return super.extra("backType", backType);
        }

        /**
         * Picks the first available launcher in this order: support fragment, then platform
         * fragment, then an Activity context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else if ((context instanceof Activity)) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                // A context that is not an Activity cannot receive a result, so requestCode is
                // dropped and the intent is started plainly.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
