/*
 * Subclass of ExpertQuestionsFragment that supplies the fragment_expert_answers layout and binds
 * questionsList once the view exists. onCreate installs viewNotifier around init and
 * super.onCreate so the registration lands on this fragment's own notifier. onViewCreated fires
 * it, onViewChanged looks up the list in contentView and then calls refreshContent to fill it, and
 * onDestroyView clears both references.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExpertAnswersFragment extends ExpertQuestionsFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ExpertAnswersFragment.Builder builder() {
        return new ExpertAnswersFragment.Builder();
    }

    // Binds the views of the inflated layout.
    @Override
    public void onViewChanged(HasViews views) {
        questionsList = (ListView) views.internalFindViewById(R.id.questions);
        // Must follow the binding above because showQuestions() uses questionsList. If no expert is set yet,
        // the list stays empty.
        refreshContent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever no view exists yet or the view has been destroyed, so
        // questionsList is then null as well.
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap scopes the listener registration in init to viewNotifier; the earlier notifier
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Inflated only when the superclass supplies no view; attachToRoot is false because
            // the fragment manager attaches it.
            contentView = inflater.inflate(R.layout.fragment_expert_answers, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Cleared with contentView so the destroyed ListView is not retained by the fragment.
        questionsList = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * build() creates the fragment, passes the collected args and returns it typed as
     * ExpertQuestionsFragment.
     */
    public static class Builder extends FragmentBuilder<ExpertAnswersFragment.Builder, ExpertQuestionsFragment> {
        public ExpertQuestionsFragment build() {
            ExpertAnswersFragment fragment = new ExpertAnswersFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
