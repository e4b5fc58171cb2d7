/*
 * Binds ExpertListActivity to its layout and reads the category id from the intent, using the
 * AndroidAnnotations view-change notifier. It also provides a builder that starts the screen with
 * that id. onCreate registers this activity while lifecycleHelper_ is the current notifier, reads
 * the extras and then sets the layout. The resulting onViewChanged assigns the views, attaches the
 * menu and retry handlers and calls initialize. setIntent reads the extras again so that a newly
 * set intent updates categoryId.
 */
package ir.dalnetec.yekzan.activities.expertlist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

public final class ExpertListActivity_
    extends ExpertListActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{

    private final org.androidannotations.api.view.OnViewChangedNotifier lifecycleHelper_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(lifecycleHelper_);
        // init_ runs before super.onCreate, so categoryId is already read when initialize starts
        // the first request.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, and with it initialize.
        setContentView(R.layout.activity_expert_list);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only updates categoryId; the list already on screen is not requested again.
        readCategoryExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ExpertListActivity_.ExpertListActivityBuilder newBuilder(Context context) {
        return new ExpertListActivity_.ExpertListActivityBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        // All five views are assigned before initialize, since the callbacks it sets off use them.
        preLoader = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.pre_loader));
        retryPanel = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.retry_panel));
        citySpinner = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.city));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recycle));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.recycle_prog));
        View view_menuToggle = hasViews.internalFindViewById(R.id.menuToggle);
        View view_retry = hasViews.internalFindViewById(R.id.retry);
        // A handler is attached only when the layout contains that view. The menu toggle leads to
        // the base back handling, and retry starts again from the city list.
        if (view_menuToggle != null) {
            view_menuToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuToggle();
                }
            });
        }
        if (view_retry != null) {
            view_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retry();
                }
            });
        }
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        readCategoryExtras();
    }

    /**
     * Keeps the current categoryId when there are no extras or no "catId" key, so a screen started
     * without the key keeps the field's default of 0.
     */
    private void readCategoryExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("catId")) {
                categoryId = extras_.getLong("catId");
            }
        }
    }

    public static class ExpertListActivityBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ExpertListActivity_.ExpertListActivityBuilder> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public ExpertListActivityBuilder(Context context) {
            super(context, ExpertListActivity_.class);
        }

        /**
         * Stores the id under "catId", the key that readCategoryExtras looks for.
         */
        public ExpertListActivity_.ExpertListActivityBuilder categoryId(long categoryId) {
            return super.extra("catId", categoryId);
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
