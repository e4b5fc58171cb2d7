/*
 * Shows one category's articles as a paged list and loads more pages as the user scrolls. A
 * request goes from the presenter built here, through the interactor, to the remote source. Its
 * answer comes back the same way to onListFinal or onError. The first answer builds the list;
 * later answers are appended to the same grid, and hasMore decides whether scrolling asks for
 * more. ArticleGridFragmentBinder fills the views and catId, key and title, and must bind the
 * views before loadFirstPage runs.
 */
package ir.dalnetec.yekzan.activities.articlelist;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.adapters.ArticleAdapter;
import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListFinal;
import ir.dalnetec.yekzan.interfaces.ArticleListFlow.ArticleListStage2;
import ir.dalnetec.yekzan.model.ArticleGrid;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;

public class ArticleGridFragment extends Fragment implements ArticleListFinal {
   @SuppressWarnings("unused")
   private static final String TAG = ArticleGridFragment.class.getSimpleName();

   ProgressBar progressBar;
   RecyclerView recyclerView;
   AppCompatTextView categoryText;
   AppCompatTextView totalCountText;

   /**
    * True between onStop and onStart. Results that arrive during that window are dropped, and
    * onStart asks again for the page they answered.
    */
   private boolean stopped = false;
   /**
    * Set when an answer is dropped while stopped; onStart clears it and requests the current page
    * again, which after a dropped next page is the already incremented number.
    */
   private boolean dropped = false;
   /**
    * Null until the first answer; later pages are added to this instance's data, so it holds every
    * row loaded so far.
    */
   private ArticleGrid articleGrid;
   private RecyclerView.Adapter adapter;
   private boolean hasMore = true;
   /**
    * Page numbers start at 1; loadNextPage raises this before its request, so it is the last page
    * asked for.
    */
   private int page = 1;

   long catId = 0;

   String key = "";

   String title = "";

   private ArticleListStage2 presenter = new ArticleGridPresenter();

   public ArticleGridFragment() {
      // Registers this fragment as the presenter's view, so answers reach onListFinal and onError.
      presenter.next(this);
   }

   private void loadArticles() {
      showLoading(true);
      presenter.requestPage(catId, page, key);
   }

   private void showLoading(boolean visible) {
      progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
   }

   private void renderGrid(boolean append) {
      if (!append) {
         LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
         recyclerView.setLayoutManager(mLayoutManager);
         // The adapter calls back with the last visible row; the next page is requested only while
         // hasMore is true.
         adapter = new ArticleAdapter(getContext(), articleGrid.getData(), new IndexCallback() {
            @Override
            public void onIndex(int lastVisibleItem) {
               if (hasMore) {
                  loadNextPage();
               }
            }
         });
         recyclerView.setAdapter(adapter);
      } else {
         // Later pages reuse the adapter from the first answer and only ask it to redraw.
         adapter.notifyDataSetChanged();
      }
   }

   private void updateHeader(int count) {
      categoryText.setText(title);
      if (count > 0) {
         totalCountText.setText(getString(R.string.item_count, count));
      } else {
         totalCountText.setText(getString(R.string.no_data_available));
      }
   }

   @Override
   public void onListFinal(ArticleGrid articleGrid) {
      if (this.stopped) {
         dropped = true;
         return;
      }
      if (this.articleGrid == null) {
         this.articleGrid = articleGrid;
         renderGrid(false);
      } else {
         this.articleGrid.addDataRange(articleGrid.getData());
         renderGrid(true);
      }
      showLoading(false);
      // Example: with totalCount 25 and pages of 10, the loaded rows go 10 and then 20, both below
      // 25, so hasMore stays true; after the third page 25 >= 25 makes it false.
      hasMore = this.articleGrid.getData().size() >= this.articleGrid.getTotalCount() ? false : true;

      // Uses the total reported by the latest answer, not a count of loaded rows.
      updateHeader(articleGrid.getTotalCount());
   }

   void loadFirstPage() {
      loadArticles();
   }

   public void loadNextPage() {
      page++;
      loadArticles();
   }

   @Override
   public void onError(ResultMessage result) {
      if (this.stopped) {
         dropped = true;
         return;
      }
      showLoading(false);
      // Stops scrolling from requesting further pages after any failure.
      hasMore = false;
      ContextUtils.showToast(getContext(), getString(R.string.errorloadingdata));
      // Rows already shown keep their count in the header.
      updateHeader(this.articleGrid == null ? 0 : this.articleGrid.getTotalCount());
   }

   @Override
   public void onStart() {
      // Cleared before super.onStart so answers arriving from here on are shown.
      stopped = false;
      super.onStart();
      if (dropped) {
         dropped = false;
         loadArticles();
      }
   }

   @Override
   public void onStop() {
      stopped = true;
      super.onStop();
   }
}
