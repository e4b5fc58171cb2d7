/*
 * Binds the pregnancy info layout to the delivery date button, first period day button and
 * pregnancy age label of PregnancyInfoFragmentBase. onCreate registers this fragment with its own
 * notifier, and onCreateView keeps the root view for lookups. onViewCreated triggers
 * onViewChanged, which finds the views, connects each date button to its own picker and then calls
 * initialize. The view references live only until onDestroyView.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PregnancyInfoFragment extends PregnancyInfoFragmentBase implements HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        injector.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens while this fragment's notifier is the active one. The previous
        // notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pregnancy_info, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // All three fields are nulled so the base class holds no views of a destroyed layout.
        // setDeliveryDate and setFirstDayPeriod check for null, while the methods that read button
        // text expect the views to be bound.
        deliveryDateButton = null;
        firstPeriodDayButton = null;
        pregnancyAgeText = null;
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static PregnancyInfoFragmentBuilder newBuilder() {
        return new PregnancyInfoFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        deliveryDateButton = (MaterialButton)finder.internalFindViewById(R.id.deliveryDateBtn);
        firstPeriodDayButton = (MaterialButton)finder.internalFindViewById(R.id.firstPeriodDate);
        pregnancyAgeText = (AppCompatTextView)finder.internalFindViewById(R.id.txtPregAge);

        if(null != deliveryDateButton) {
            deliveryDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeliveryDatePicker();
                }
            });
        }

        if(null != firstPeriodDayButton) {
            firstPeriodDayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFirstPeriodDatePicker();
                }
            });
        }

        // initialize comes after the lookups because loadData may fill the age label and both
        // buttons at once.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView return null, hence the null
        // guards before each click handler.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    public static class PregnancyInfoFragmentBuilder extends FragmentBuilder<PregnancyInfoFragmentBuilder, PregnancyInfoFragmentBase> {

        public PregnancyInfoFragmentBase build() {
            // Creates the concrete fragment but returns it as the base type, carrying the
            // arguments gathered by the builder.
            PregnancyInfoFragmentBase fragment = new PregnancyInfoFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
