/*
 * Binds the support layout's views into BaseSupportActivity and hooks up its clicks. onCreate
 * installs its own notifier around the base setup, then sets activity_support, which fires
 * onViewChanged. That looks up every view, attaches the back, profile and add listeners where
 * those views exist, and only then calls setupViews, which needs the bound fields.
 */
package ir.dalnetec.yekzan.activities.support;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.EditTextPlus;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SupportActivity_ extends BaseSupportActivity implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity's registered listener and is notified by each setContentView overload.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState)
    {
        // Adds this activity to whichever notifier is current, which is the one installed at the
        // start of onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        this.questionInput = (EditTextPlus) hasViews.internalFindViewById(R.id.question);
        this.addButton = (MaterialButton) hasViews.internalFindViewById(R.id.addQuestion);
        this.progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progress);
        this.categorySpinner = (AppCompatSpinner) hasViews.internalFindViewById(R.id.category);
        this.counterText = (AppCompatTextView) hasViews.internalFindViewById(R.id.txtCounter);
        this.scrollView = (NestedScrollView) hasViews.internalFindViewById(R.id.scrollView);
        this.mainLayout = (LinearLayoutCompat) hasViews.internalFindViewById(R.id.main_activity);
        // These two views are looked up only to attach click listeners and are not stored.
        View backView = hasViews.internalFindViewById(R.id.menuToggle);
        View profileView = hasViews.internalFindViewById(R.id.btn_complete_profile);
        // Each listener is attached only if its view was found, so a layout without one of these
        // views leaves that action unbound.
        if (backView != null)
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    goBack();
                }
            });
        if (profileView != null)
            profileView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    openMedicalRecord();
                }
            });
        if (addButton != null)
            addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    submitQuestion();
                }
            });
        // Runs last because it reads questionInput, mainLayout, scrollView, addButton, counterText
        // and categorySpinner, all bound just above.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Lookup used by onViewChanged through HasViews; returns null for an id missing from the
        // current layout.
        return this.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The returned value is passed back to replaceNotifier after super.onCreate, around
        // init_ and the base setup.
        OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(scope);
        // Setting the layout after the notifier is restored triggers the view binding and
        // setupViews.
        this.setContentView(R.layout.activity_support);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // Each overload calls injectionHelper.notifyViewChanged after the layout is in place, so
        // the bindings see the new views.
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged(this);
    }

}
