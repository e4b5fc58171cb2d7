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

import org.a.a.a.e;

public final class AskQuestionActivity_
    extends AskQuestionBaseActivity
    implements org.a.a.b.a_2, org.a.a.b.b_2
{
    private final org.a.a.b.c_2 onViewChangedNotifier_ = new org.a.a.b.c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The value returned here is handed back to c_2.a once super.onCreate has returned. So
        // whatever init_ sets up with c_2.a(this) is in place only while the base onCreate runs.
        org.a.a.b.c_2 previousNotifierListener = org.a.a.b.c_2.a(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousNotifierListener);
        // The layout is set only after the base onCreate. Every id that a(finder) looks up must
        // exist in activity_ask_question, because initViews uses several of those fields without a
        // null check.
        setContentView(R.layout.activity_ask_question);
    }

    /**
     * Extras are read here, before super.onCreate. This means expertId and the expert fields are
     * already filled in when the base class and initViews run.
     */
    private void init_(Bundle savedInstanceState) {
        org.a.a.b.c_2.a(this);
        readExtras();
    }

    /**
     * Every setContentView overload passes this activity to onViewChangedNotifier_.b right after
     * the content changes.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.b(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.b(this);
    }

    /**
     * Replacing the intent reads the extras again. Keys that are missing from the new intent keep
     * their earlier values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

    /**
     * These keys must match the ones IntentBuilder writes. If expertId is absent it stays 0, and
     * initViews then hides the expert container.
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

    /**
     * All view fields are assigned first and initViews is called last. initViews dereferences
     * these fields, so it must stay after every assignment.
     */
    @Override
    public void a(org.a.a.b.a_2 finder) {
        this.questionInput = ((EditTextPlus) finder.jh(R.id.question));
        this.addQuestionButton = ((MaterialButton) finder.jh(R.id.addQuestion));
        this.progressBar = ((ProgressBar) finder.jh(R.id.progress));
        this.categorySpinner = ((AppCompatSpinner) finder.jh(R.id.category));
        this.counterText = ((AppCompatTextView) finder.jh(R.id.txtCounter));
        this.expertContainer = ((LinearLayoutCompat) finder.jh(R.id.expert_container));
        this.profileImage = ((CircleImageView) finder.jh(R.id.profileImage));
        this.expertNameView = ((AppCompatTextView) finder.jh(R.id.expert_name));
        this.preLoader = ((LinearLayoutCompat) finder.jh(R.id.pre_loader));
        this.retryPanel = ((LinearLayoutCompat) finder.jh(R.id.retry_panel));
        this.retryButton = ((MaterialButton) finder.jh(R.id.retry));
        this.completeProfilePanel = ((LinearLayoutCompat) finder.jh(R.id.complete_profile));
        this.scrollView = ((NestedScrollView) finder.jh(R.id.scrollView));
        this.mainLayout = ((LinearLayoutCompat) finder.jh(R.id.main_activity));
        {
            // menuToggle and btn_complete_profile are only looked up, never stored. Their
            // listeners are attached only when the view exists in the layout.
            View view = finder.jh(R.id.menuToggle);
            View view_completeprofile = finder.jh(R.id.btn_complete_profile);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
        initViews();
    }

    public static AskQuestionActivity_.IntentBuilder intent(Context context) {
        return new AskQuestionActivity_.IntentBuilder(context);
    }

    /**
     * Returns findViewById, which is null for an id that is not in the current layout.
     */
    @Override
    public <T extends View> T jh(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder
        extends org.a.a.a.a_2<AskQuestionActivity_.IntentBuilder>
    {

        private Fragment fragment;
        private androidx.e.a.d_2 supportFragment;

        public IntentBuilder(Context context) {
            super(context, AskQuestionActivity_.class);
        }

        /**
         * The extra keys written here are the ones readExtras looks for.
         */
        public AskQuestionActivity_.IntentBuilder expertId(long value) {
            return super.l("expertId", value);
        }

        public AskQuestionActivity_.IntentBuilder expertName(String value) {
            return super.ay("expertName", value);
        }

        public AskQuestionActivity_.IntentBuilder expertPicture(String value) {
            return super.ay("expertPicture", value);
        }

        /**
         * Starts the activity from the first host that is set: a support fragment, then a
         * framework fragment, then the context. A context that is not an Activity starts it
         * without a result, so requestCode is dropped.
         */
        @Override
        public e ji(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, cXw);
                } else {
                    if (aii instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) aii), intent, requestCode, cXw);
                    } else {
                        aii.startActivity(intent, cXw);
                    }
                }
            }
            return new e(aii);
        }

    }

}
