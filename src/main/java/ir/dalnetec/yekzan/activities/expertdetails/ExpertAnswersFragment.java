package ir.dalnetec.yekzan.activities.expertdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yekzan.app.R;

/**
 * Answers page that reuses the question list behaviour of ExpertQuestionsFragment. It binds
 * questionsList from fragment_expert_answers.
 */
public final class ExpertAnswersFragment extends ExpertQuestionsFragment implements org.a.a.b.a_2, org.a.a.b.b_2 {
    private View contentView;
    private final org.a.a.b.c_2 viewNotifier = new org.a.a.b.c_2();

    private void init(Bundle savedInstanceState) {
        org.a.a.b.c_2.a(this);
    }

    public static ExpertAnswersFragment.Builder builder() {
        return new ExpertAnswersFragment.Builder();
    }

    // Binds the views of the inflated layout.
    @Override
    public void a(org.a.a.b.a_2 views) {
        questionsList = (ListView) views.jh(R.id.questions);
        // Must follow the binding above because add() uses questionsList. If no expert is set yet,
        // the list stays empty.
        refreshContent();
    }

    @Override
    public <T extends View> T jh(int id) {
        View contentView = this.contentView;
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The returned value is restored after super.onCreate, so the swap covers only init and
        // the superclass onCreate.
        org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Inflated only when the superclass supplies no view. attachToRoot is false because
            // the fragment manager attaches it.
            contentView = inflater.inflate(R.layout.fragment_expert_answers, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // After this, refreshContent must not run with an expert set until the view is created and
        // bound again.
        questionsList = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier.b(this);
    }

    public static class Builder extends org.a.a.a.c_2<ExpertAnswersFragment.Builder, ExpertQuestionsFragment> {
        public ExpertQuestionsFragment build() {
            ExpertAnswersFragment fragment = new ExpertAnswersFragment();
            fragment.setArguments(cXx);
            return fragment;
        }
    }
}
