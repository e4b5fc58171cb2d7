/*
 * Reads the question id and optional notification id from the launching Intent, and wires the
 * detail screen's views, click handlers and fragments into QuestionDetailsActivityBase. onCreate
 * registers this activity with its own notifier, reads the extras and then sets the layout. Each
 * setContentView overload fires the notifier, whose onViewChanged looks up views, attaches
 * listeners, finds the fragments again by tag and starts loading the question. A nested builder
 * assembles the Intent with typed extras for callers.
 */
package ir.dalnetec.yekzan.activities.questiondetails;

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

public final class QuestionDetailsActivity_ extends QuestionDetailsActivityBase
        implements HasViews , OnViewChangedListener {
    
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
      /**
       * Runs in onCreate while injector is the current notifier, so the listener registered here
       * is attached to this activity's notifier.
       */
      private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
      }
    
    /**
     * A missing id extra leaves id at 0, and a missing notificationId leaves the field's initial
     * 0, which the base treats as no notification. A null extras Bundle skips both.
     */
    private void readIntentExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {if (extras_.containsKey("id")) {
            id = extras_.getLong("id");
        }
        if (extras_.containsKey("notificationId")) {
            notificationId = extras_.getLong("notificationId");
        }
        }
    }
    
    public static QuestionDetailsActivity_.QuestionDetailsActivityBuilder builder(Context context) {
        return new QuestionDetailsActivityBuilder(context);
    }
    
    private androidx.fragment.app.Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
    
    /**
     * Every setContentView call leads here, so each layout change looks the views up again,
     * rebinds the listeners and starts a new load. Views absent from the layout are skipped by the
     * null checks and get no click handler.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        shareButton = ((androidx.appcompat.widget.AppCompatImageButton) finder.internalFindViewById(R.id.shareBtn));
        preLoader = ((androidx.appcompat.widget.LinearLayoutCompat) finder.internalFindViewById(R.id.pre_loader));
        retryPanel = ((androidx.appcompat.widget.LinearLayoutCompat) finder.internalFindViewById(R.id.retryPanel));
        View menuToggle = finder.internalFindViewById(R.id.menuToggle);
        View retryButton = finder.internalFindViewById(R.id.retry);
        if (menuToggle!= null) {
            menuToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionDetailsActivity_.this.openAllQuestions();
                }

            }
            );
        }
        if (shareButton!= null) {
            shareButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionDetailsActivity_.this.shareQuestion();
                }

            }
            );
        }
        if (retryButton!= null) {
            retryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    QuestionDetailsActivity_.this.retry();
                }

            }
            );
        }
        // Picks up fragments the FragmentManager restored, under the same tags the base uses when
        // adding them; both are null on a fresh start.
        this.questionFragment = ((AnswerFragment) findFragment("mQuestionDetailsFragment"));
        this.relatedFragment = ((RelatedQuestionsFragment) findFragment("mRelatedQuestionFragment"));
        // Called last, once retryPanel and preLoader are set, because the presenter calls
        // showLoader at once and that touches both.
        loadQuestionDetails();
    }

    
    /**
     * Delegates to the activity's own findViewById, so it returns null until a content view is
     * set.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }
    
    /**
     * The previous notifier is restored before setContentView. That works because setContentView
     * notifies this activity's own injector field directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectorScope = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectorScope);
            setContentView(R.layout.activity_question_details);
    }

    
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    
    /**
     * Rereads the extras so id and notificationId follow the new Intent. No new load starts here,
     * so the next retry or setContentView uses them.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    
    /**
     * Builds the Intent for this class; setId and setNotificationId put long extras under the keys
     * readIntentExtras reads.
     */
    public static class QuestionDetailsActivityBuilder
        extends ActivityIntentBuilder<QuestionDetailsActivityBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public QuestionDetailsActivityBuilder(Context context) {
            super(context, QuestionDetailsActivity_.class);
        }
        
        public QuestionDetailsActivityBuilder setId(long id) {
            return super.extra("id", id);
        }
        
        public QuestionDetailsActivityBuilder setNotificationId(long notificationId) {
            return super.extra("notificationId", notificationId);
        }
        
        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context. Any
         * other context can only start the activity, so no result is delivered in that case.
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
                        android.app.Activity activity = ((android.app.Activity) context);
                        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
        
    }

}
