/*
 * Launches the question-asking screen and prepares it: it reads the expert extras from the intent,
 * binds the layout's views into the base class fields, wires click handlers, and provides a
 * builder for starting the screen. In onCreate, onViewChangedNotifier_ is made the current
 * notifier, this activity registers with it and reads the extras, the base onCreate runs, the
 * previous notifier is restored, and then the layout is set. Each setContentView override fires
 * the notifier, which calls onViewChanged; that method looks up the views, attaches listeners and
 * calls initViews last. IntentBuilder writes the same three extra keys that readExtras reads, so
 * the key strings must match on both sides.
 */
package ir.dalnetec.yekzan.activities.questionadd;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.dalnetec.yekzan.components.EditTextPlus;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AskQuestionActivity_
    extends AskQuestionBaseActivity
    implements HasViews, OnViewChangedListener
{
    /**
     * Owned by this activity. init_ registers onViewChanged on it, and each setContentView
     * override fires it after the content view has been replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to replaceNotifier once super.onCreate has
        // returned. So whatever init_ sets up with registerOnViewChangedListener(this) is in place
        // only while the base onCreate runs.
        OnViewChangedNotifier previousNotifierListener = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the expert extras are already in their fields
        // during the base onCreate. It also runs while onViewChangedNotifier_ is the current
        // notifier, so the static registration is added to that notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifierListener);
        // The layout is set only after the base onCreate. Every id that onViewChanged looks up must
        // exist in activity_ask_question, because initViews uses several of those fields without a
        // null check.
        setContentView(R.layout.activity_ask_question);
    }

    /**
     * registerOnViewChangedListener adds this activity to whichever notifier is current, which
     * onCreate has just made onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after super.setContentView, so the views exist by the time
        // onViewChanged looks them up.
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
        // Extras are read again after the stored intent is replaced. Keys missing from the new
        // intent keep their earlier field values.
        readExtras();
    }

    /**
     * Each field is copied only when its key is present, and a null extras bundle changes nothing.
     * With no expertId extra the long field stays 0, and initViews then hides the expert row.
     */
    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("expertId")) {
                this.expertId = extras_.getLong("expertId");
            }
            if (extras_.containsKey("expertName")) {
                this.expertNameText = extras_.getString("expertName");
            }
            if (extras_.containsKey("expertPicture")) {
                this.expertPicturePath = extras_.getString("expertPicture");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Every lookup goes through internalFindViewById, which here just delegates to this
        // activity's findViewById.
        this.questionInput = ((EditTextPlus) finder.internalFindViewById(R.id.question));
        this.addQuestionButton = ((MaterialButton) finder.internalFindViewById(R.id.addQuestion));
        this.progressBar = ((ProgressBar) finder.internalFindViewById(R.id.progress));
        this.categorySpinner = ((AppCompatSpinner) finder.internalFindViewById(R.id.category));
        this.counterText = ((AppCompatTextView) finder.internalFindViewById(R.id.txtCounter));
        this.expertContainer = ((LinearLayoutCompat) finder.internalFindViewById(R.id.expert_container));
        this.profileImage = ((CircleImageView) finder.internalFindViewById(R.id.profileImage));
        this.expertNameView = ((AppCompatTextView) finder.internalFindViewById(R.id.expert_name));
        this.preLoader = ((LinearLayoutCompat) finder.internalFindViewById(R.id.pre_loader));
        this.retryPanel = ((LinearLayoutCompat) finder.internalFindViewById(R.id.retry_panel));
        this.retryButton = ((MaterialButton) finder.internalFindViewById(R.id.retry));
        this.completeProfilePanel = ((LinearLayoutCompat) finder.internalFindViewById(R.id.complete_profile));
        this.scrollView = ((NestedScrollView) finder.internalFindViewById(R.id.scrollView));
        this.mainLayout = ((LinearLayoutCompat) finder.internalFindViewById(R.id.main_activity));
        {
            // These two views are not stored in fields. They only receive click handlers, and each
            // is skipped if its id is missing from the layout.
            View view = finder.internalFindViewById(R.id.menuToggle);
            View view_completeprofile = finder.internalFindViewById(R.id.btn_complete_profile);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // goBack calls BaseActivity's onBackPressed directly.
                        AskQuestionActivity_.this.goBack();
                    }
                });
            }
            if (view_completeprofile!= null) {
                view_completeprofile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AskQuestionActivity_.this.openMedicalRecord();
                    }
                });
            }
        }
        if (this.addQuestionButton!= null) {
            this.addQuestionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AskQuestionActivity_.this.submitQuestion();
                }
            });
        }
        if (this.retryButton!= null) {
            this.retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AskQuestionActivity_.this.onRetry();
                }
            });
        }
        // initViews runs last because it uses the fields assigned above right away, starting the
        // credit check and the category load.
        initViews();
    }

    /**
     * Returns a builder tied to the given context. Extras are chained onto it, e.g.
     * intent(ctx).expertId(5).expertName(name), and the builder then starts the activity.
     */
    public static AskQuestionActivity_.IntentBuilder intent(Context context) {
        return new AskQuestionActivity_.IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Builds the launch intent with the expert extras and starts it from a support fragment, a
     * framework fragment or the context, in that order of preference.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<AskQuestionActivity_.IntentBuilder>
    {

        /**
         * startForResult checks these before the context, and the support fragment takes priority
         * over the framework one.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, AskQuestionActivity_.class);
        }

        public AskQuestionActivity_.IntentBuilder expertId(long value) {
            // expertId is stored as a long, which matches the getLong read in readExtras.
            return super.extra("expertId", value);
        }

        public AskQuestionActivity_.IntentBuilder expertName(String value) {
            return super.extra("expertName", value);
        }

        public AskQuestionActivity_.IntentBuilder expertPicture(String value) {
            return super.extra("expertPicture", value);
        }

        /**
         * An Activity context can receive the result for requestCode. Any other context falls back
         * to a plain startActivity, where requestCode is not used.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                // This branch passes no options bundle, unlike the framework fragment and context
                // branches.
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
