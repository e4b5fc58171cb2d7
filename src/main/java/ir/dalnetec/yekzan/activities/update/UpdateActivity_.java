/*
 * Concrete update activity run through the AndroidAnnotations view API. Before the base onCreate,
 * it registers for view-change notification and reads newVersionCode from the Intent extras.
 * setContentView then binds the progress and panel views, wires the start-app button, and calls
 * showUpdateDialog. The nested builder creates the launching Intent, and withNewVersionCode puts
 * the version code under the same extra key that readExtras reads.
 */
package ir.dalnetec.yekzan.activities.update;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateActivity_ extends UpdateActivityBase implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the extras before super.onCreate, so newVersionCode is ready when the layout
        // triggers showUpdateDialog.
        this.readExtras();
    }

    private void readExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            // A missing key leaves newVersionCode at its current value, which is 0 on a fresh
            // activity.
            if (extras_.containsKey("newVersionCode")) {
                this.newVersionCode = extras_.getInt("newVersionCode");
            }

        }
    }

    public void setIntent(Intent newIntent) {
        // A replacement Intent refreshes newVersionCode from its own extras.
        super.setIntent(newIntent);
        this.readExtras();
    }

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped only around registration and the base onCreate, then
        // restored. The layout is set afterwards so the views exist for onViewChanged.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        this.injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        this.setContentView(R.layout.activity_update);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.annotationHelper.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.annotationHelper.notifyViewChanged(this);
    }

    public static UpdateActivity_.UpdateActivityBuilder createBuilder(Context context) {
        return new UpdateActivity_.UpdateActivityBuilder(context);
    }

    public void onViewChanged(HasViews finder) {
        // The casts assume these ids hold these widget types. An id missing from the layout leaves
        // its field null.
        this.downloadProgress = (LinearLayoutCompat)finder.internalFindViewById(R.id.download_progress);
        this.percentText = (AppCompatTextView)finder.internalFindViewById(R.id.txtPercent);
        this.progressBar = (ProgressBar)finder.internalFindViewById(R.id.progress);
        this.alreadyUpdatedPanel = (LinearLayoutCompat)finder.internalFindViewById(R.id.already_update);
        View view_startApp = finder.internalFindViewById(R.id.startApp);
        if (view_startApp != null) {
            view_startApp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    UpdateActivity_.this.onStartAppClicked();
                }
            });
        }

        // Runs after every view is bound, because showUpdateDialog changes panel visibility.
        this.showUpdateDialog();
    }

    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    public static class UpdateActivityBuilder extends ActivityIntentBuilder<UpdateActivity_.UpdateActivityBuilder> {
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public UpdateActivityBuilder(Context context) {
            super(context, UpdateActivity_.class);
        }

        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment, then platform fragment, then an Activity context.
            // Any other context starts without a result.
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }

        public UpdateActivity_.UpdateActivityBuilder withNewVersionCode(int newVersionCode) {
            // Stored under "newVersionCode", the key readExtras looks for.
            return super.extra("newVersionCode", newVersionCode);
        }
    }
}
