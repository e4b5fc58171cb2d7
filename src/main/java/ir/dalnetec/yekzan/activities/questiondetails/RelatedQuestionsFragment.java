package ir.dalnetec.yekzan.activities.questiondetails;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalnetec.yekzan.adapters.QuestionAdapter;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.model.Question;

import java.util.List;

/**
 * Shows related questions in a vertical list. The list must be set before the views are bound.
 */
public class RelatedQuestionsFragment extends androidx.fragment.app.Fragment {

    private static final String TAG = RelatedQuestionsFragment.class.getSimpleName();
    public RecyclerView recyclerView;

    private List<Question> questions;
    private RecyclerView.Adapter adapter;


    public void loadRelated(){
        // A fragment restored after a rotation has no list until the question loads again.
        if (questions != null)
            setupRecycler();

    }

    private void setupRecycler(){

        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Item taps do nothing because the callback is empty.
        adapter = new QuestionAdapter(getContext(), questions, false, new IndexCallback() {
            @Override
            public void onIndex(int index) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Stores the list, and shows it when the recycler is already up.
     */
    public void setRelatedQuestions(List<Question> questions) {
        this.questions = questions;
        if (recyclerView != null)
            setupRecycler();
    }
}
