package ir.dalnetec.yekzan.activities.questiondetails;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.yekzan.app.R;

/**
 * Concrete activity that binds the base class's views, click handlers, fragments and intent
 * extras; the behaviour itself lives in QuestionDetailsActivityBase.
 */
public final class QuestionDetailsActivity_ extends QuestionDetailsActivityBase
        implements org.a.a.b.a_2 , org.a.a.b.b_2 {
    
    private final org.a.a.b.c_2 injector = new org.a.a.b.c_2();
      private void inject(Bundle savedInstanceState) {
        org.a.a.b.c_2.a(this);
        readIntentExtras();
      }
    
    /**
     * Both extras are optional. A missing bundle or key leaves the field as it is, so
     * notificationId stays 0 and no notification is marked read.
     */
    private void readIntentExtras() {
        android.os.Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {if (extras_.containsKey("id")) {
            id = ((long) extras_.getLong("id"));
        }
        if (extras_.containsKey("notificationId")) {
            notificationId = ((long) extras_.getLong("notificationId"));
        }
        }
    }
    
    /**
     * Use builder(context).setId(...) so the "id" extra key matches the one read above.
     */
    public static QuestionDetailsActivity_.QuestionDetailsActivityBuilder builder(Context context) {
        return new QuestionDetailsActivityBuilder(context);
    }
    
    private androidx.e.a.d_2 findFragment(String tag) {
        return iI().s(tag);
    }
    
    /**
     * Every lookup may return null, so a listener is attached only when its view exists. This ends
     * by starting the first load.
     */
    @Override
    public void a(org.a.a.b.a_2 finder) {
        shareButton = ((androidx.appcompat.widget.AppCompatImageButton) finder.jh(R.id.shareBtn));
        preLoader = ((androidx.appcompat.widget.LinearLayoutCompat) finder.jh(R.id.pre_loader));
        retryPanel = ((androidx.appcompat.widget.LinearLayoutCompat) finder.jh(R.id.retryPanel));
        View menuToggle = finder.jh(R.id.menuToggle);
        View retryButton = finder.jh(R.id.retry);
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
        // These tags are the same ones showFragments looks up, so an existing fragment is reused
        // rather than added twice.
        this.questionFragment = ((AnswerFragment) findFragment("mQuestionDetailsFragment"));
        this.relatedFragment = ((RelatedQuestionsFragment) findFragment("mRelatedQuestionFragment"));
        loadQuestionDetails();
    }

    
    @Override
    public <T extends View> T jh(int id) {
        return ((T)(findViewById(id)));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate runs, and the previous injector scope is restored
        // afterwards.
        org.a.a.b.c_2 previousInjectorScope = org.a.a.b.c_2.a(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousInjectorScope);
            // This goes through the override below, so the injector runs only once the layout is
            // attached.
            setContentView(R.layout.activity_question_details);
    }

    
    /**
     * Each setContentView overload passes this activity to the injector only after super has
     * attached the layout.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.b(this);
    }

    
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.b(this);
    }

    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.b(this);
    }

    
    /**
     * A new intent refreshes id and notificationId but does not reload the question.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    
    public static class QuestionDetailsActivityBuilder
        extends org.a.a.a.a_2<QuestionDetailsActivityBuilder>
    {

        private Fragment fragment;
        private androidx.e.a.d_2 supportFragment;

        public QuestionDetailsActivityBuilder(Context context) {
            super(context, QuestionDetailsActivity_.class);
        }
        
        public QuestionDetailsActivityBuilder setId(long id) {
            return super.l("id", id);
        }
        
        public QuestionDetailsActivityBuilder setNotificationId(long notificationId) {
            return super.l("notificationId", notificationId);
        }
        
        /**
         * The launch source is tried in order: support fragment, then plain fragment, then
         * context. Only an Activity context can get a result back; any other context starts
         * without a request code.
         */
        @Override
        public org.a.a.a.e ji(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, cXw);
                } else {
                    if (aii instanceof Activity) {
                        android.app.Activity activity = ((android.app.Activity) aii);
                        androidx.core.app.a_2.a(activity, intent, requestCode, cXw);
                    } else {
                        aii.startActivity(intent, cXw);
                    }
                }
            }
            return new org.a.a.a.e(aii);
        }
        
    }

}
