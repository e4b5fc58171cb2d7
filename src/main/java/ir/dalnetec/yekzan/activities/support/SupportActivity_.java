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

/**
 * Binds the support screen's views and click handlers, then hands setup to BaseSupportActivity.
 */
public final class SupportActivity_ extends BaseSupportActivity implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    private void restoreState(Bundle savedInstanceState)
    {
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
        // menuToggle and btn_complete_profile are not kept in fields. A listener is attached only
        // when the layout contains the view.
        View backView = hasViews.internalFindViewById(R.id.menuToggle);
        View profileView = hasViews.internalFindViewById(R.id.btn_complete_profile);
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
        // Must come last, because setupViews uses questionInput, mainLayout, scrollView, addButton
        // and counterText bound above.
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int paramInt)
    {
        // Looks up inside this activity's content view, so an id missing from activity_support
        // returns null.
        return this.findViewById(paramInt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The returned value is passed back to replaceNotifier after super.onCreate, around
        // restoreState and the base setup.
        OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        this.restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(scope);
        this.setContentView(R.layout.activity_support);
        return;
    }

    @Override
    public void setContentView(int paramInt)
    {
        // Each overload calls injectionHelper.b after the layout is in place, so the bindings see
        // the new views.
        super.setContentView(paramInt);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView)
    {
        super.setContentView(paramView);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
    {
        super.setContentView(paramView, paramLayoutParams);
        this.injectionHelper.notifyViewChanged(this);
    }

}
