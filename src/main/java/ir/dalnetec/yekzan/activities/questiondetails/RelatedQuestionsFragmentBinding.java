/*
 * Connects RelatedQuestionsFragment to its layout through the AndroidAnnotations view-change
 * notifier. onCreate registers the fragment with its own notifier, onCreateView inflates the
 * related-question layout, and onViewCreated fires the notifier so onViewChanged can find the
 * recycler and call loadRelated. The builder passes no arguments of its own; the list arrives
 * later through setRelatedQuestions.
 */
package ir.dalnetec.yekzan.activities.questiondetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RelatedQuestionsFragmentBinding extends RelatedQuestionsFragment implements HasViews, OnViewChangedListener {


    private View rootView;

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    private void inject(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static RelatedQuestionsFragmentBuilder builder() {
        return new RelatedQuestionsFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Runs for every new view, so a recreated view shows the stored list again through
        // loadRelated.
        recyclerView = ((androidx.recyclerview.widget.RecyclerView) finder.internalFindViewById(R.id.recycleQuestionList));
        loadRelated();
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return ((T) (rootView.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectorScope = OnViewChangedNotifier.replaceNotifier(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectorScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // RelatedQuestionsFragment supplies no layout, so super normally returns null and the
        // layout is inflated here, unattached, for the FragmentManager to add.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_related_question, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // With recyclerView null, setRelatedQuestions only stores the list until the next view is
        // built.
        recyclerView = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.notifyViewChanged(this);
    }


    public static class RelatedQuestionsFragmentBuilder
            extends FragmentBuilder<RelatedQuestionsFragmentBuilder, RelatedQuestionsFragment> {


        /**
         * Returns the subclass so that the notifier wiring above runs; args is the builder's own
         * Bundle.
         */
        public RelatedQuestionsFragment build() {
            RelatedQuestionsFragmentBinding fragment_ = new RelatedQuestionsFragmentBinding();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
