/*
 * Binds ExpertCategoryActivity to its layout through the AndroidAnnotations view-change notifier,
 * and offers a builder that starts the screen. onCreate makes lifecycleHelper_ the current
 * notifier while init_ registers this activity on it, then restores the previous notifier and sets
 * the layout. Each setContentView overload notifies the helper, which calls onViewChanged.
 * onViewChanged looks up the views, attaches the retry and menu click handlers, and finally calls
 * initialize.
 */
package ir.dalnetec.yekzan.activities.expertlist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

public final class ExpertCategoryActivity_ extends ExpertCategoryActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // The swap surrounds init_ because registration goes to whichever notifier is current, so
        // this activity ends up listening on lifecycleHelper_.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, and setting it triggers onViewChanged, so
        // initialize runs only once the views exist.
        setContentView(R.layout.activity_expert_cateogry);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every way of setting content notifies the listener, so the fields are bound again
        // whenever the content is replaced.
        lifecycleHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        lifecycleHelper_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        lifecycleHelper_.notifyViewChanged(this);
    }

    public static ExpertCategoryActivity_.ExpertCategoryActivityBuilder newBuilder(Context context) {
        return new ExpertCategoryActivity_.ExpertCategoryActivityBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // The three containers are assigned before initialize is called below, because loading
        // shows and hides them.
        preLoader = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.pre_loader));
        retryPanel = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.retry_panel));
        categoryContainer = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.category_container));
        View view_retry = hasViews.internalFindViewById(R.id.retry);
        View view_menuToggle = hasViews.internalFindViewById(R.id.menuToggle);
        // A handler is attached only when the layout contains that view; a missing id leaves the
        // action unbound and raises no error.
        if (view_retry != null) {
            view_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retry();
                }
            });
        }
        if (view_menuToggle != null) {
            view_menuToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuToggle();
                }
            });
        }
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup that onViewChanged uses through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static class ExpertCategoryActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ExpertCategoryActivity_.ExpertCategoryActivityBuilder> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public ExpertCategoryActivityBuilder(Context context) {
            super(context, ExpertCategoryActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: support fragment, platform fragment, activity,
            // then any other context. In that last case plain startActivity is used and the
            // request code is not passed.
            if (fragmentSupport_!= null) {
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
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
