/*
 * One pager page that shows a week's article in a web view. The PregnancyWeek arrives as the
 * serializable "article" argument, which is read in onCreate. Once the view exists, onViewCreated
 * fires onViewChanged, which finds the web view and its loader and then calls bindWeekData.
 * onDestroyView drops these references so that a later view starts fresh.
 */
package ir.dalnetec.yekzan.activities.weeklypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.model.PregnancyWeek;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WeeklyPregDetailsTabFragment
        extends PregnancyArticleBaseFragment
        implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        // Without an "article" argument, pregnancyWeek is not set here.
        if (args != null && args.containsKey("article")) {
            pregnancyWeek = (PregnancyWeek) args.getSerializable("article");
        }
    }

    public static WeeklyPregDetailsTabFragment.DetailsTabFragmentBuilder builder() {
        return new WeeklyPregDetailsTabFragment.DetailsTabFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // The views are assigned first, then bindWeekData runs against them.
        articleWebView = (WebView) finder.internalFindViewById(R.id.artWBody);
        webLoader = (LinearLayoutCompat) finder.internalFindViewById(R.id.web_loader);
        bindWeekData();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when contentView is unset.
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initComponents runs while viewNotifier is installed, so this fragment registers with its
        // own notifier rather than one used elsewhere.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated only if the superclass supplied no view; attaching it to the
        // container is left to the fragment manager.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_wekly_preg_details_tab, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        articleWebView = null;
        webLoader = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has stored contentView, so the lookups in onViewChanged
        // find the inflated views.
        viewNotifier.notifyViewChanged(this);
    }

    public static class DetailsTabFragmentBuilder
            extends FragmentBuilder<WeeklyPregDetailsTabFragment.DetailsTabFragmentBuilder, PregnancyArticleBaseFragment> {

        public PregnancyArticleBaseFragment build() {
            WeeklyPregDetailsTabFragment fragment = new WeeklyPregDetailsTabFragment();
            // The builder's arguments become the fragment's, and loadArguments reads them in
            // onCreate.
            fragment.setArguments(args);
            return fragment;
        }

        public WeeklyPregDetailsTabFragment.DetailsTabFragmentBuilder article(PregnancyWeek article) {
            // Stored under the key that loadArguments looks for.
            args.putSerializable("article", article);
            return this;
        }
    }

}
