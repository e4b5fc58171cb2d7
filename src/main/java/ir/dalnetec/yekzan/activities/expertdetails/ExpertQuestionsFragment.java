/*
 * Base fragment that lists the current expert's questions. setExpert stores the expert, and
 * refreshContent builds a list adapter from its question list only when an expert is set. Tapping
 * a row opens the details screen for the question at that position.
 */
package ir.dalnetec.yekzan.activities.expertdetails;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.questiondetails.QuestionDetailsActivity_;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.model.ExpertQuestion;

public class ExpertQuestionsFragment extends androidx.fragment.app.Fragment {
    ListView questionsList;

    private Expert expert;

    private void showQuestions() {
        ArrayAdapter<ExpertQuestion> adapter = new ArrayAdapter<>(
                getActivity(), R.layout.listitem_string_card, R.id.txt_item, expert.getExpertQuestion());
        questionsList.setAdapter(adapter);
        questionsList.setDivider(null);
        questionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was built from, so row N opens
                // question N by its id.
                ExpertQuestion expertQuestion = expert.getExpertQuestion().get(position);
                QuestionDetailsActivity_.builder(getContext()).setId(expertQuestion.getId()).start();
            }
        });
    }

    public void setExpert(Expert expert) {
        this.expert = expert;
    }

    void refreshContent() {
        if (expert != null) {
            showQuestions();
        }
    }
}
