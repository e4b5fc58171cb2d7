/*
 * Fills WizardBaseActivity's pager and button fields from activity_wizard and starts the screen
 * through an intent builder. onCreate registers this activity as a view listener, runs the base
 * onCreate and then sets the layout. Each setContentView override then notifies the listener, and
 * its onViewChanged looks the views up, attaches the click handlers and finally calls setupViews.
 * IntentBuilder starts the activity from a support fragment, a platform fragment or a plain
 * context.
 */
package ir.dalnetec.yekzan.activities.wizard;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds activity_wizard to the WizardBaseActivity fields and wires the two buttons once the
 * content view is set.
 */
public final class WizardActivity_
    extends WizardBaseActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate. notifyViewChanged hands this activity to
     * each of them, which runs onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static WizardActivity_.IntentBuilder builder(Context context) {
        return new WizardActivity_.IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around the base onCreate, so the registration reaches
        // onViewChangedNotifier_. setContentView then triggers onViewChanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so the views are bound and setupViews has run before
        // onCreate returns.
        setContentView(R.layout.activity_wizard);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notified only after the layout is attached; earlier, the lookups in onViewChanged would
        // find nothing.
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
    public void onViewChanged(HasViews hasViews) {
        // A lookup gives null when the layout has no view with that id. Each button gets its
        // handler only when it was found.
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        loginButton = ((MaterialButton) hasViews.internalFindViewById(R.id.login));
        registerButton = ((MaterialButton) hasViews.internalFindViewById(R.id.register));
        if (loginButton != null) {
            loginButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Qualified with the activity, so the call reaches WizardBaseActivity's
                    // openLogin rather than the anonymous listener.
                    WizardActivity_.this.openLogin();
                }

            });
        }
        if (registerButton != null) {
            registerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    WizardActivity_.this.openRegister();
                }

            });
        }
        // Called last because setupViews uses pager, bound above.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged find views through the HasViews interface this activity implements.
        return findViewById(id);
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<WizardActivity_.IntentBuilder>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder(Context context) {
            super(context, WizardActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is preferred, then a platform fragment, so the result returns to
            // the fragment that started the screen; otherwise an Activity context gets it through
            // ActivityCompat.
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity has no place to deliver a result, so
                        // the request code goes unused and the screen is simply started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
