/*
 * Subclass of MemberHealthFragment that creates the view, binds the parent's view fields and
 * attaches its click handlers through AndroidAnnotations' OnViewChangedNotifier. onCreate
 * registers this fragment with its own notifier. onViewCreated fires that notifier, which calls
 * onViewChanged: it looks up each view by id, hooks the panels and buttons to the wheel dialogs
 * and the disease dialog, and finally calls initialize to load the stored data. onDestroyView
 * clears every reference, so a recreated view is bound afresh. FragmentBuilder creates instances
 * and attaches their arguments.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.google.android.material.button.MaterialButton;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.components.ToggleMaterialButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberHealthFragment_ extends MemberHealthFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment's listeners. Events reach onViewChanged only because onCreate makes this
     * notifier the current one while registering.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root of the created view. internalFindViewById searches only under it and returns null while
     * it is null.
     */
    private View contentView_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it supplies one. Otherwise fragment_settings_common is
        // inflated without attaching it to the container, because the fragment framework attaches
        // the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_settings_common, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super so the view already exists; this call triggers the view binding and
        // the data loading.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder builder() {
        return new FragmentBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this fragment's notifier current while listeners are registered
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back means listeners registered afterwards by other
        // components go to their own notifier, not to this fragment's.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the root cleared, internalFindViewById returns null until a new view is created.
        // Clearing the view fields drops the references to the destroyed view hierarchy.
        contentView_ = null;
        birthYearButton = null;
        currentWeightButton = null;
        tallButton = null;
        diseaseButton = null;
        isMarried = null;
        preg_history = null;
        birth_history = null;
        abortion_history = null;
        health_desc = null;
    }

    /**
     * Its only job is to register this fragment with the current notifier, which onCreate has set
     * to this fragment's own.
     */
    private void injectExtras_(Bundle args_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Runs once for each view creation. A lookup returns null when its id is missing from the
     * layout, which is why each click listener is attached only to a view that is not null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        birthYearButton = ((MaterialButton) hasViews.internalFindViewById(R.id.birthYearBtn));
        currentWeightButton = ((MaterialButton) hasViews.internalFindViewById(R.id.currentWeightBtn));
        tallButton = ((MaterialButton) hasViews.internalFindViewById(R.id.tallBtn));
        diseaseButton = ((MaterialButton) hasViews.internalFindViewById(R.id.diseaseBtn));
        isMarried = ((ToggleMaterialButton) hasViews.internalFindViewById(R.id.isMarried));
        preg_history = ((ToggleButton) hasViews.internalFindViewById(R.id.preg_history));
        birth_history = ((ToggleButton) hasViews.internalFindViewById(R.id.birth_history));
        abortion_history = ((ToggleButton) hasViews.internalFindViewById(R.id.abortion_history));
        health_desc = ((EditTextPlus) hasViews.internalFindViewById(R.id.health_desc));
        View view_diseasePnl = hasViews.internalFindViewById(R.id.diseasePnl);
        View view_birthYearPnl = hasViews.internalFindViewById(R.id.birthYearPnl);
        View view_weightPnl = hasViews.internalFindViewById(R.id.weightPnl);
        View view_tallPnl = hasViews.internalFindViewById(R.id.tallPnl);
        {
            // The disease panel and the disease button open the same dialog, so a tap on either
            // area works; the birth year, weight and height pairs below follow the same pattern.
            View view = view_diseasePnl;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberHealthFragment_.this.showDiseaseDialog();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = diseaseButton;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberHealthFragment_.this.showDiseaseDialog();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = view_birthYearPnl;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberHealthFragment_.this.showBirthYearDialog();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = birthYearButton;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberHealthFragment_.this.showBirthYearDialog();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = currentWeightButton;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberHealthFragment_.this.showWeightDialog();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = view_weightPnl;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberHealthFragment_.this.showWeightDialog();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = tallButton;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberHealthFragment_.this.showTallDialog();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        {
            View view = view_tallPnl;
            View.OnClickListener click_listener = new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MemberHealthFragment_.this.showTallDialog();
                }

            }
            ;
            if (view!= null) {
                view.setOnClickListener(click_listener);
            }
        }
        // Runs last, after every field is bound, because initialize loads the stored values
        // straight into these views.
        initialize();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    public static class FragmentBuilder
        extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder, MemberHealthFragment>
    {


        @Override
        public MemberHealthFragment build() {
            // Creates this subclass, so that the binding and click wiring above take effect, and
            // gives it the arguments collected in the builder.
            MemberHealthFragment_ fragment_ = new MemberHealthFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
