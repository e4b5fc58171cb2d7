/*
 * Subclass of PeriodCycleActivity that sets the activity_period layout, binds the toolbar, drawer,
 * navigation view and content container, and routes the screen's buttons to the parent's
 * navigation methods through AndroidAnnotations' OnViewChangedNotifier. onCreate registers this
 * activity with its own notifier before the parent's onCreate runs and sets the layout afterwards.
 * Each setContentView overload then fires the notifier, and onViewChanged binds the views,
 * attaches the click handlers and ends by calling initialize. IntentBuilder launches the activity,
 * either plainly or for a result.
 */
package ir.dalnetec.yekzan.activities.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PeriodActivity_
    extends PeriodCycleActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's listeners. It receives this activity as a listener only because
     * onCreate makes it the current notifier during registration.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while listeners are registered
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so registrations by other components go
        // to their own notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set here, after the parent's onCreate, the parent cannot rely on
        // bound views during its own onCreate.
        setContentView(R.layout.activity_period);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after replacing the content, so every layout change rebinds the
        // fields and reattaches the listeners.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PeriodActivity_.IntentBuilder intent(Context context) {
        return new PeriodActivity_.IntentBuilder(context);
    }

    /**
     * Registers this activity with whichever notifier is current; onCreate has made that this
     * activity's own.
     */
    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Uses the same ids as PregnancyActivity_, including appToolbar_pregnancy for the toolbar. A
     * view whose id is missing comes back null, and each click listener below is attached only to
     * a view that is not null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.appToolbar_pregnancy));
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.mDrawerLayout));
        navigationView = ((NavigationView) hasViews.internalFindViewById(R.id.nav_view));
        contentContainer = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.notification_panel_wrap));
        View view_menuToggle = hasViews.internalFindViewById(R.id.menuToggle);
        View view_btnGotoWeek = hasViews.internalFindViewById(R.id.btnGotoWeek);
        View view_btnQuestion = hasViews.internalFindViewById(R.id.btnQuestion);
        View view_btnChat = hasViews.internalFindViewById(R.id.btnChat);
        View view_askQuestion_container = hasViews.internalFindViewById(R.id.askQuestion_container);
        View view_btnAskQuestion = hasViews.internalFindViewById(R.id.btnAskQuestion);
        View view_btnExpert = hasViews.internalFindViewById(R.id.btnExpert);
        {
            View view = view_menuToggle;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PeriodActivity_.this.toggleMenu();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            // Here the btnGotoWeek button opens the calendar settings; in PregnancyActivity_ the
            // same id opens the weekly details.
            View view = view_btnGotoWeek;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PeriodActivity_.this.openCalendarSettings();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = view_btnQuestion;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PeriodActivity_.this.openAllQuestions();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = view_btnChat;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PeriodActivity_.this.openChat();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            // The question container and the ask-question button lead to the same action, so a tap
            // on either works.
            View view = view_askQuestion_container;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PeriodActivity_.this.openAskQuestion();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = view_btnAskQuestion;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PeriodActivity_.this.openAskQuestion();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = view_btnExpert;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PeriodActivity_.this.openExpertList();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        // Runs last, so initialize sees every field above already bound.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to the activity's findViewById, so it searches the whole window and works once
        // any content view is set.
        return findViewById(id);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<PeriodActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PeriodActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers a support fragment, then a platform fragment, then an Activity context to
            // launch for a result. A plain Context cannot return results, so the last branch only
            // starts the activity and ignores requestCode.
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
