package ir.dalnetec.yekzan.activities.questiondetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yekzan.app.R;

/**
 * Concrete fragment returned by RelatedQuestionsFragmentBuilder; it reads no arguments.
 */
public final class RelatedQuestionsFragmentBinding extends RelatedQuestionsFragment implements org.a.a.b.a_2, org.a.a.b.b_2 {


    private View rootView;

    private final org.a.a.b.c_2 injector = new org.a.a.b.c_2();

    private void inject(Bundle savedInstanceState) {
        org.a.a.b.c_2.a(this);
    }

    public static RelatedQuestionsFragmentBuilder builder() {
        return new RelatedQuestionsFragmentBuilder();
    }

    /**
     * The list is built as soon as the recycler is found, using whatever questions are set at that
     * moment.
     */
    @Override
    public void a(org.a.a.b.a_2 finder) {
        recyclerView = ((androidx.recyclerview.widget.RecyclerView) finder.jh(R.id.recycleQuestionList));
        loadRelated();
    }


    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    @Override
    public <T extends View> T jh(int id) {
        if (rootView == null) {
            return null;
        }
        return ((T) (rootView.findViewById(id)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c_2 previousInjectorScope = org.a.a.b.c_2.a(injector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c_2.a(previousInjectorScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_related_question, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the view references so the old view tree can be collected while the fragment
        // lives on.
        super.onDestroyView();
        rootView = null;
        recyclerView = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injector.b(this);
    }


    public static class RelatedQuestionsFragmentBuilder
            extends org.a.a.a.c_2<RelatedQuestionsFragmentBuilder, RelatedQuestionsFragment> {


        /**
         * Always builds the Binding subclass so view binding takes place.
         */
        public RelatedQuestionsFragment build() {
            RelatedQuestionsFragmentBinding fragment_ = new RelatedQuestionsFragmentBinding();
            fragment_.setArguments(cXx);
            return fragment_;
        }

    }

}
