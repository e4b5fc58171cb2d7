/*
 * Concrete terms activity that binds layout views into TermsActivityBase fields, wires the
 * register and retry buttons, and starts the presenter. onCreate installs activityHelper as the
 * current notifier so this activity registers as its listener, restores the previous notifier,
 * then sets the layout. Each setContentView overload notifies activityHelper, which calls
 * onViewChanged, so the binding runs only after the views exist. initPresenter comes last so the
 * presenter's callbacks find bound views. TermsIntentBuilder starts this screen from a context or
 * a fragment.
 */
package ir.dalnetec.yekzan.activities.terms;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TermsActivity_ extends TermsActivityBase
    implements HasViews, OnViewChangedListener
{
    
    /**
     * Notifier this activity registers with in onCreate; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();

    public static TermsActivity_.TermsIntentBuilder intent(Context context) {
        return new TermsActivity_.TermsIntentBuilder(context);
    }

    /**
     * Registers on whichever notifier is current, which onCreate has set to activityHelper.
     */
    private void injectExtras(android.os.Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        preLoader = ((LinearLayoutCompat) finder.internalFindViewById(R.id.pre_loader));
        retryPanel = ((LinearLayoutCompat) finder.internalFindViewById(R.id.retry_panel));
        termsWebView = ((WebView) finder.internalFindViewById(R.id.artWBody));
        {
            // The menuToggle view here opens registration rather than a menu. A null lookup,
            // meaning the id is absent from the layout, leaves it without a listener.
            View view = finder.internalFindViewById(R.id.menuToggle);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openRegister();
                    }

                });
            }
        }
        {
            View view = finder.internalFindViewById(R.id.retry);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        retryLoad();
                    }

                });
            }
        }
        // Runs after every field above is assigned. Each setContentView call re-enters
        // onViewChanged, so it builds a new presenter and loads again.
        initPresenter();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The swap must surround injectExtras and super.onCreate so the registration lands on
        // activityHelper; the previous notifier is restored right after.
        OnViewChangedNotifier previousScopeHelper = OnViewChangedNotifier.replaceNotifier(activityHelper);
        injectExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScopeHelper);
        // The layout is set after the notifier is restored; this triggers onViewChanged through
        // the override below.
        setContentView(R.layout.activity_terms);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        activityHelper.notifyViewChanged(this);
    }

    public static class TermsIntentBuilder
        extends ActivityIntentBuilder<TermsActivity_.TermsIntentBuilder>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private Fragment fragment;

        public TermsIntentBuilder(Context context) {
            super(context, TermsActivity_ .class);
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context. The
         * support fragment path passes no options, and a plain context cannot return a result, so
         * it only starts the activity.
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
