/*
 * Shows one expert's details. The "id" extra is read into id, the activity_expert_details layout
 * is set, and setting it triggers onViewChanged. That callback looks up the view fields, wires the
 * retry, back, ask-question and call clicks, and finally calls initPresenter. Every setContentView
 * overload fires the notifier, so views are bound again whenever the content view is replaced. A
 * nested builder creates the launching intent with the id extra and starts the activity from a
 * support fragment, a platform fragment or a context.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpertDetailsActivity_
    extends ExpertBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in injectMembers_ goes to whichever notifier is current, so this swap binds
        // the activity to its own onViewChangedNotifier_; the previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectMembers_();
        // Extras are read before super.onCreate, so id is set by the time the base class creates
        // itself.
        readExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; it still reaches this activity because the
        // override notifies onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_expert_details);
    }

    @Override
    public void setContentView(int layoutResID) {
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Keeps id in step with a replacement intent. If the new intent lacks the "id" key, the
        // previous id stays.
        readExtras_();
    }

    private void injectMembers_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void readExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("id")) {
                this.id = extras_.getLong("id");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup yields null when the layout lacks that id. Below, click listeners are
        // attached only to views that were found.
        loadingContainer = hasViews.internalFindViewById(R.id.pre_loader);
        errorContainer = hasViews.internalFindViewById(R.id.retry_panel);
        tabLayout = hasViews.internalFindViewById(R.id.tab_layout);
        viewPager = hasViews.internalFindViewById(R.id.pager);
        backImageView = hasViews.internalFindViewById(R.id.back_image);
        mainImageView = hasViews.internalFindViewById(R.id.profileImage);
        actionIconEnabled = hasViews.internalFindViewById(R.id.status_active);
        actionIconDisabled = hasViews.internalFindViewById(R.id.status_inactive);
        nameText = hasViews.internalFindViewById(R.id.expert_name);
        jobPositionText = hasViews.internalFindViewById(R.id.expert_title);
        cityContainer = hasViews.internalFindViewById(R.id.city_container);
        cityText = hasViews.internalFindViewById(R.id.city_name);
        askQuestionButton = hasViews.internalFindViewById(R.id.btn_ask_question);
        callButton = hasViews.internalFindViewById(R.id.btn_call);
        // These two views are only needed to attach click handlers, so they are kept as locals
        // rather than fields.
        View view_retry = hasViews.internalFindViewById(R.id.retry);
        View view_menuToggle = hasViews.internalFindViewById(R.id.menuToggle);
        if (view_retry!= null) {
            view_retry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertDetailsActivity_.this.reloadExpert();
                }

            }
            );
        }
        if (view_menuToggle!= null) {
            view_menuToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertDetailsActivity_.this.goBack();
                }

            }
            );
        }
        if (askQuestionButton!= null) {
            askQuestionButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ExpertDetailsActivity_.this.openAskQuestion();
                }

            }
            );
        }
        if (callButton!= null) {
            callButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The call button does not start a call here; it only triggers
                    // showNotAvailableToast.
                    ExpertDetailsActivity_.this.showNotAvailableToast();
                }

            }
            );
        }
        // Called last so the presenter setup sees every view field already assigned.
        initPresenter();
    }

    public static ExpertDetailsActivity_ .ExpertDetailsActivityBuilder_ builder(Context context) {
        return new ExpertDetailsActivity_ .ExpertDetailsActivityBuilder_(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the activity's whole window, so no separate content-view reference is kept.
        return findViewById(id);
    }

    public static class ExpertDetailsActivityBuilder_
        extends ActivityIntentBuilder<ExpertDetailsActivity_ .ExpertDetailsActivityBuilder_>
    {

        /**
         * Optional launch origins. startForResult prefers the support fragment, then the platform
         * fragment, so the result is delivered to that fragment.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public ExpertDetailsActivityBuilder_(Context context) {
            super(context, ExpertDetailsActivity_.class);
        }

        public ExpertDetailsActivity_ .ExpertDetailsActivityBuilder_ setId(long id) {
            // Stores the id as a long under "id", the key that readExtras_ reads.
            return super.extra("id", id);
        }

        /**
         * Falls back to ActivityCompat when the context is an Activity. Any other context has no
         * result channel, so it uses startActivity and requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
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
