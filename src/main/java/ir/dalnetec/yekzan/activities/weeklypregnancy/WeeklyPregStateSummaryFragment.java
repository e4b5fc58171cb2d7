/*
 * One pager page that summarises a week: image, week and day numbers, days to birth, and fetus
 * size, weight and height. The week and the day come in as the "article" and "day" arguments,
 * which are read in onCreate. After onCreateView stores the inflated layout, onViewCreated fires
 * onViewChanged, which finds the seven views and calls the base class's bindWeekData.
 * onDestroyView clears every view reference.
 */
package ir.dalnetec.yekzan.activities.weeklypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.model.PregnancyWeek;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeeklyPregStateSummaryFragment
        extends PregnancyWeekBaseFragment
        implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("article")) {
                pregnancyWeek = (PregnancyWeek) args.getSerializable("article");
            }
            // Without a "day" argument, dayNumber keeps the int default of 0, so passedDays in
            // bindWeekData becomes (week - 1) * 7, for example 77 for week 12.
            if (args.containsKey("day")) {
                dayNumber = args.getInt("day");
            }
        }
    }

    public static WeeklyPregStateSummaryFragment.StateSummaryFragmentBuilder builder() {
        return new WeeklyPregStateSummaryFragment.StateSummaryFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // All seven fields are assigned before bindWeekData, which uses them.
        mainImage = (AppCompatImageView) finder.internalFindViewById(R.id.mainImage);
        weekNumText = (AppCompatTextView) finder.internalFindViewById(R.id.txtWeekNum);
        remainingDaysText = (AppCompatTextView) finder.internalFindViewById(R.id.txtRemainedDays);
        fetusSizeText = (AppCompatTextView) finder.internalFindViewById(R.id.txtFetusSize);
        fetusWeightText = (AppCompatTextView) finder.internalFindViewById(R.id.txtFetusWeight);
        fetusHeightText = (AppCompatTextView) finder.internalFindViewById(R.id.txtFetusTall);
        dayNumText = (AppCompatTextView) finder.internalFindViewById(R.id.txtDayNum);
        bindWeekData();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View contentView = this.contentView;
        // Returns null before onCreateView and after onDestroyView; an id that isn't in the layout
        // also yields null.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read while viewNotifier is installed, so registration goes to this
        // fragment's own notifier.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching; the fragment manager adds the view to the container.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_weekly_preg_state_summary, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the old view be collected while the fragment stays in the back stack
        // or the pager.
        contentView = null;
        mainImage = null;
        weekNumText = null;
        remainingDaysText = null;
        fetusSizeText = null;
        fetusWeightText = null;
        fetusHeightText = null;
        dayNumText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView is set by now, so onViewChanged finds the views through
        // internalFindViewById.
        viewNotifier.notifyViewChanged(this);
    }

    public static class StateSummaryFragmentBuilder
            extends FragmentBuilder<WeeklyPregStateSummaryFragment.StateSummaryFragmentBuilder, PregnancyWeekBaseFragment> {

        public PregnancyWeekBaseFragment build() {
            WeeklyPregStateSummaryFragment fragment = new WeeklyPregStateSummaryFragment();
            // The collected arguments are handed to the fragment and read back in its onCreate.
            fragment.setArguments(args);
            return fragment;
        }

        public WeeklyPregStateSummaryFragment.StateSummaryFragmentBuilder article(PregnancyWeek article) {
            // The keys here, "article" and "day", match the ones loadArguments reads.
            args.putSerializable("article", article);
            return this;
        }

        public WeeklyPregStateSummaryFragment.StateSummaryFragmentBuilder day(int day) {
            args.putInt("day", day);
            return this;
        }
    }

}
