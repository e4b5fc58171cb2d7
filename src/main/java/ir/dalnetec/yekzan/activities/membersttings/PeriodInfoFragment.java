/*
 * Binds the period info layout to the view fields declared in PeriodInfoFragmentBase and starts
 * the form's setup once the views exist. onCreate registers this fragment with its own
 * OnViewChangedNotifier, and onCreateView inflates fragment_period_info unless the superclass
 * supplies a view. onViewCreated then fires the notifier, which calls onViewChanged to look up the
 * views, attach click handlers and run initialize. onDestroyView drops every view reference, so
 * the fields are valid only between onViewChanged and onDestroyView. Instances come from the
 * builder, which attaches the arguments it collected.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PeriodInfoFragment extends PeriodInfoFragmentBase implements HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        injector.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for the registration and restored afterwards. This binds
        // this fragment to its own injector without changing the scope that was active before.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // internalFindViewById searches rootView, so rootView must be set here before
        // onViewCreated triggers the lookups.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_period_info, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps the fragment from holding the destroyed view tree. The next
        // onViewChanged binds them again.
        rootView = null;
        firstPeriodDayButton = null;
        periodLengthSeekBar = null;
        monthlyCycleSeekBar = null;
        pregnantToggle = null;
        irregularPeriodToggle = null;
        periodLengthText = null;
        monthlyCycleText = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PeriodInfoFragmentBuilder newBuilder() {
        return new PeriodInfoFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        firstPeriodDayButton = (MaterialButton)finder.internalFindViewById(R.id.dateFirstPeriodDayBtn);
        periodLengthSeekBar = (AppCompatSeekBar)finder.internalFindViewById(R.id.periodLengthBtn);
        monthlyCycleSeekBar = (AppCompatSeekBar)finder.internalFindViewById(R.id.monthlyCycleBtn);
        pregnantToggle = (ToggleButton)finder.internalFindViewById(R.id.isGettingPregnant);
        irregularPeriodToggle = (ToggleButton)finder.internalFindViewById(R.id.irregularperiod);
        periodLengthText = (AppCompatTextView)finder.internalFindViewById(R.id.periodLengthTxt);
        monthlyCycleText = (AppCompatTextView)finder.internalFindViewById(R.id.monthlyCycleTxt);

        // The panel and the button both open the same date picker, so either one can be tapped to
        // choose the date.
        View firstPeriodDayPanel = finder.internalFindViewById(R.id.dateFirstPeriodDayPnl);

        if(null != firstPeriodDayButton) {
            firstPeriodDayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFirstPeriodDatePicker();
                }
            });
        }

        if(null != firstPeriodDayPanel) {
            firstPeriodDayPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFirstPeriodDatePicker();
                }
            });
        }

        // initialize runs last because setSeekBarThumbs and loadData use the seek bars, toggles
        // and labels without null checks.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, which is why the listener
        // setup above guards each view.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public static class PeriodInfoFragmentBuilder extends FragmentBuilder<PeriodInfoFragmentBuilder, PeriodInfoFragmentBase> {
        public PeriodInfoFragmentBase build() {
            PeriodInfoFragmentBase fragment = new PeriodInfoFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
