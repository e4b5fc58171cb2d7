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

import org.a.a.b.a_2;
import org.a.a.b.b_2;
import org.a.a.b.c_2;

/**
 * Binds the support screen's views and click handlers, then hands setup to BaseSupportActivity.
 */
public final class SupportActivity_ extends BaseSupportActivity implements a_2, b_2
{

    private final c_2 injectionHelper = new c_2();

    private void restoreState(Bundle savedInstanceState)
    {
        c_2.a(this);
    }

    @Override
    public void a(a_2 hasViews)
    {
        this.questionInput = (EditTextPlus) hasViews.jh(R.id.question);
        this.addButton = (MaterialButton) hasViews.jh(R.id.addQuestion);
        this.progressBar = (ProgressBar) hasViews.jh(R.id.progress);
        this.categorySpinner = (AppCompatSpinner) hasViews.jh(R.id.category);
        this.counterText = (AppCompatTextView) hasViews.jh(R.id.txtCounter);
        this.scrollView = (NestedScrollView) hasViews.jh(R.id.scrollView);
        this.mainLayout = (LinearLayoutCompat) hasViews.jh(R.id.main_activity);
        // menuToggle and btn_complete_profile are not kept in fields. A listener is attached only
        // when the layout contains the view.
        View backView = hasViews.jh(R.id.menuToggle);
        View profileView = hasViews.jh(R.id.btn_complete_profile);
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
    public <T extends View> T jh(int paramInt)
    {
        // Looks up inside this activity's content view, so an id missing from activity_support
        // returns null.
        return this.findViewById(paramInt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The returned value is passed back to c_2.a after super.onCreate, around restoreState and
        // the base setup.
        c_2 scope = c_2.a(this.injectionHelper);
        this.restoreState(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.a(scope);
        this.setContentView(R.layout.activity_support);
        return;
    }

    @Override
    public void setContentView(int paramInt)
    {
        // Each overload calls injectionHelper.b after the layout is in place, so the bindings see
        // the new views.
        super.setContentView(paramInt);
        this.injectionHelper.b(this);
    }

    @Override
    public void setContentView(View paramView)
    {
        super.setContentView(paramView);
        this.injectionHelper.b(this);
    }

    @Override
    public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
    {
        super.setContentView(paramView, paramLayoutParams);
        this.injectionHelper.b(this);
    }

}
