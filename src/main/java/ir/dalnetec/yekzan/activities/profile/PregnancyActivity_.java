/*
 * Subclass of PregnancyActivity that sets the activity_pregnancy layout, binds the toolbar,
 * drawer, navigation view, content container and PregnantCycle view, and routes the screen's
 * buttons to the parent's methods through AndroidAnnotations' OnViewChangedNotifier. onCreate
 * registers this activity with its own notifier around the parent's onCreate, then sets the
 * layout. Each setContentView overload fires the notifier, so onViewChanged binds the views,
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

import ir.dalnetec.yekzan.components.PregnantCycle;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PregnancyActivity_
    extends PregnancyActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's listeners. It is made the current notifier only while onCreate
     * registers this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while listeners are registered
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps registrations by other components off this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the parent's onCreate, so the view fields are still unbound
        // while that method runs.
        setContentView(R.layout.activity_pregnancy);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after the content changes, so the fields are rebound and the
        // listeners reattached for any new layout.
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

    public static PregnancyActivity_.IntentBuilder intent(Context context) {
        return new PregnancyActivity_.IntentBuilder(context);
    }

    /**
     * Registers this activity with the current notifier, which onCreate has set to this activity's
     * own.
     */
    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Binds the same shared ids as PeriodActivity_ plus preg_cycle. A missing id yields null,
     * which is why each click listener below is attached only after a null check.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.appToolbar_pregnancy));
        drawerLayout = ((DrawerLayout) hasViews.internalFindViewById(R.id.mDrawerLayout));
        navigationView = ((NavigationView) hasViews.internalFindViewById(R.id.nav_view));
        contentContainer = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.notification_panel_wrap));
        pregnantCycle = ((PregnantCycle) hasViews.internalFindViewById(R.id.preg_cycle));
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
                    PregnancyActivity_.this.toggleMenu();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            // On this screen btnGotoWeek opens the weekly details, whereas PeriodActivity_ maps
            // the same id to the calendar settings.
            View view = view_btnGotoWeek;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PregnancyActivity_.this.openWeeklyDetails();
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
                    PregnancyActivity_.this.openAllQuestions();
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
                    PregnancyActivity_.this.openChat();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            // The question container and the ask-question button share one action, so a tap on
            // either area opens the question form.
            View view = view_askQuestion_container;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PregnancyActivity_.this.openAskQuestion();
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
                    PregnancyActivity_.this.openAskQuestion();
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
                    PregnancyActivity_.this.openExpertList();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        // Runs last, so initialize can use pregnantCycle and every other bound field.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to the activity's findViewById, so it searches the whole window rather than a
        // single root view.
        return findViewById(id);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<PregnancyActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, PregnancyActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the launcher in a fixed order: support fragment, platform fragment, Activity
            // context. Only the final plain-Context branch cannot deliver a result, so it just
            // starts the activity and drops requestCode.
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
