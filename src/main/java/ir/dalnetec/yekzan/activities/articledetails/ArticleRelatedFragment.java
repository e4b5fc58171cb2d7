package ir.dalnetec.yekzan.activities.articledetails;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalnetec.yekzan.adapters.ArticleAdapter;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.model.Article;

import java.util.List;

/**
 * Lists related articles in a vertical RecyclerView, or hides its container when the list is null
 * or empty. setArticles has to be called before the views are bound, because updateRelatedList
 * runs from the subclass's view binding. The adapter is given an index callback that does nothing.
 */
public class ArticleRelatedFragment extends Fragment {
    private static final String TAG = ArticleRelatedFragment.class.getSimpleName();
    LinearLayoutCompat relatedContainer;
    RecyclerView recyclerView;
    private List<Article> articles;

    void updateRelatedList(){
        // A null list and a list of size 0 are handled the same way: the whole container is
        // hidden.
        if(articles == null || articles.size() == 0){
            // RelatedList is empty. Hide the empty RelatedList.
            relatedContainer.setVisibility(View.GONE);
        } else {
            // RelatedList is set. Call method to generate list.
            setupRecycler();
        }
    }

    private void setupRecycler() {
        // The layout manager scrolls vertically by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ArticleAdapter adapter = new ArticleAdapter(this.getContext(), articles, new IndexCallback() {
            @Override
            public void onIndex(int index) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Only stores the reference; a later call does not redraw a list that is already shown.
     */
    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }
}
