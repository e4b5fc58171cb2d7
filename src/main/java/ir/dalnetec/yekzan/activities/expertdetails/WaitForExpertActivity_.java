/*
 * Shows an expert's name, photo and title from launch extras while the user waits. onCreate
 * registers with its own notifier and reads the extras before super.onCreate runs, then sets
 * activity_wait_for_expert. Setting the layout fires onViewChanged, which finds the three views,
 * wires the back toggle, and calls setupViews. A replacement intent passed to setIntent has its
 * extras re-read.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.yekzan.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WaitForExpertActivity_
    extends WaitForExpertBaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap ties the registration done in injectMembers_ to this activity's notifier, and
        // the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectMembers_();
        readExtras_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Placed after the notifier is restored; the setContentView override notifies
        // onViewChangedNotifier_ directly, so onViewChanged still runs.
        setContentView(R.layout.activity_wait_for_expert);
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
        readExtras_();
    }

    private void injectMembers_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    private void readExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        // Without extras, all four fields keep their current values. A key that is present only
        // overwrites its own field.
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("expertName")) {
            expertName = extras_.getString("expertName");
        }
        if (extras_.containsKey("expertPhoto")) {
            // The key names differ from the fields: "expertPhoto" fills mainImageUrl and
            // "expertTitle" fills jobPosition.
            mainImageUrl = extras_.getString("expertPhoto");
        }
        if (extras_.containsKey("expertId")) {
            // Read as a long, so the sender must store it as a long value.
            expertId = extras_.getLong("expertId");
        }
        if (extras_.containsKey("expertTitle")) {
            jobPosition = extras_.getString("expertTitle");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainImageView = hasViews.internalFindViewById(R.id.profileImage);
        nameText = hasViews.internalFindViewById(R.id.expert_name);
        jobPositionText = hasViews.internalFindViewById(R.id.expert_title);
        View view_menuToggle = hasViews.internalFindViewById(R.id.menuToggle);
        if (view_menuToggle!= null) {
            view_menuToggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WaitForExpertActivity_.this.goBack();
                }

            }
            );
        }
        // Runs after the views and the menu handler are bound, so setupViews can fill them.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Looks views up across the activity's whole window.
        return findViewById(id);
    }

}
