/*
 * Binds the calendar layout's views to the base class fields, wires the navigation and settings
 * clicks to its methods and starts the first render. onCreate installs this instance's
 * OnViewChangedNotifier and registers the activity as its listener. setContentView then notifies
 * that listener, which runs onViewChanged, binding the week rows and dateLabel before it calls
 * initToday. Each setContentView overload notifies, so setting content again rebinds the views and
 * resets the calendar to the current month. IntentBuilder launches the activity from a fragment or
 * from a context.
 */
package ir.dalnetec.yekzan.activities.calendar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarActivity_
    extends CalendarActivityBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; onCreate installs it only for the duration of injection, so that
     * registerOnViewChangedListener attaches this activity to it.
     */
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    /**
     * Registers with whichever notifier is current, so it has to run between the two
     * replaceNotifier calls in onCreate.
     */
    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Entry point for launching this screen; startForResult on the returned builder begins the
     * activity.
     */
    public static CalendarActivity_.IntentBuilder createBuilder(Context context) {
        return new CalendarActivity_.IntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // internalFindViewById returns null for an id missing from the layout. The week rows and
        // dateLabel are not null-checked here, and the base class uses them directly.
        weekRow1 = ((LinearLayoutCompat) finder.internalFindViewById(R.id.w1));
        weekRow2 = ((LinearLayoutCompat) finder.internalFindViewById(R.id.w2));
        weekRow3 = ((LinearLayoutCompat) finder.internalFindViewById(R.id.w3));
        weekRow4 = ((LinearLayoutCompat) finder.internalFindViewById(R.id.w4));
        weekRow5 = ((LinearLayoutCompat) finder.internalFindViewById(R.id.w5));
        weekRow6 = ((LinearLayoutCompat) finder.internalFindViewById(R.id.w6));
        dateLabel = ((AppCompatTextView) finder.internalFindViewById(R.id.currentDate));
        // The clickable views are looked up only to attach listeners and are null-checked, so a
        // layout without one of them simply gets no listener for it.
        View menuToggle = finder.internalFindViewById(R.id.menuToggle);
        View prevMonthArrow = finder.internalFindViewById(R.id.prevMonthArrow);
        View prevMonthTxt = finder.internalFindViewById(R.id.prevMonthTxt);
        View nextMonthArrow = finder.internalFindViewById(R.id.nextMonthArrow);
        View nextMonthTxt = finder.internalFindViewById(R.id.nextMonthTxt);
        View btnSettings = finder.internalFindViewById(R.id.btnSettings);

        if (menuToggle != null) {
            menuToggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.toggleMenu();
                }
            });
        }
        // Each arrow and its text label share one action, so either tap target moves the calendar
        // by one month.
        if (prevMonthArrow != null) {
            prevMonthArrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.showPreviousMonth();
                }
            });
        }
        if (prevMonthTxt != null) {
            prevMonthTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.showPreviousMonth();
                }
            });
        }
        if (nextMonthArrow != null) {
            nextMonthArrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.showNextMonth();
                }
            });
        }
        if (nextMonthTxt != null) {
            nextMonthTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.showNextMonth();
                }
            });
        }
        if (btnSettings != null) {
            btnSettings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CalendarActivity_.this.openSettings();
                }
            });
        }
        // Runs last because renderMonth reads the fields bound above.
        initToday();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is the view lookup used by onViewChanged(finder). It returns null for ids not in the
        // current content view.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned by replaceNotifier(notifier) is handed back to replaceNotifier after
        // super.onCreate, so the swap covers only injection and the base onCreate. Keep this order.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore. The setContentView override below then calls
        // notifier.notifyViewChanged(this).
        setContentView(R.layout.activity_calendar);
    }

    /**
     * Each overload notifies only after the content is in place, so the lookups in onViewChanged
     * see the new layout.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifier.notifyViewChanged(this);
    }

    /**
     * Holds optional fragment targets that startForResult checks before falling back to the
     * context.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder< CalendarActivity_.IntentBuilder >
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, CalendarActivity_.class);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context
         * through ActivityCompat. Any other context falls back to startActivity, which delivers no
         * result. The support fragment path does not pass lastOptions.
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
