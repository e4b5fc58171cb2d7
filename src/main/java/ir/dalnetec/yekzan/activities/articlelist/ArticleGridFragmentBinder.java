/*
 * Creates the fragment, reads its arguments and binds its views through the AndroidAnnotations
 * view-change API, then starts the first page load. onCreate registers this object on its own
 * notifier and copies catId, key and title from the arguments. onCreateView supplies the layout.
 * onViewCreated fires the notifier, whose onViewChanged binds the four views and calls
 * loadFirstPage. ArgumentsBuilder writes the arguments under the same keys that loadArguments
 * reads.
 */
package ir.dalnetec.yekzan.activities.articlelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleGridFragmentBinder extends ArticleGridFragment implements HasViews, OnViewChangedListener {
   private View rootView;
   /**
    * Made the current notifier during onCreate, so the registration in initialize lands here and
    * onViewCreated reaches onViewChanged.
    */
   private final OnViewChangedNotifier fragmentHelper = new OnViewChangedNotifier();

   private void initialize(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.loadArguments();
   }

   public static ArticleGridFragmentBinder.ArgumentsBuilder builder() {
      return new ArticleGridFragmentBinder.ArgumentsBuilder();
   }

   /**
    * A key missing from the arguments leaves the base class default: catId 0, or an empty key or
    * title.
    */
   private void loadArguments() {
      Bundle args = this.getArguments();
      if (args != null) {
         if (args.containsKey("catId")) {
            this.catId = args.getLong("catId");
         }

         if (args.containsKey("key")) {
            this.key = args.getString("key");
         }

         if (args.containsKey("title")) {
            this.title = args.getString("title");
         }
      }

   }

   @Override
   public void onViewChanged(HasViews finder) {
      this.progressBar = (ProgressBar)finder.internalFindViewById(R.id.progress);
      this.recyclerView = (RecyclerView)finder.internalFindViewById(R.id.recycleContent);
      this.categoryText = (AppCompatTextView)finder.internalFindViewById(R.id.category);
      this.totalCountText = (AppCompatTextView)finder.internalFindViewById(R.id.txtTotal);
      // The views are bound first because loadFirstPage shows the progress bar at once. This runs
      // on every view creation, so a recreated view requests again.
      this.loadFirstPage();
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      // Returns null before onCreateView and after onDestroyView, so binding at those times leaves
      // the fields null.
      return this.rootView == null ? null : this.rootView.findViewById(id);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The swap covers initialize and super.onCreate, and the previous notifier is put back
      // afterwards.
      OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(this.fragmentHelper);
      this.initialize(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousScope);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Uses a view from the superclass if it returns one; otherwise inflates the article list
      // layout without attaching it to the container.
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      if (this.rootView == null) {
         this.rootView = inflater.inflate(R.layout.fragment_article_list, container, false);
      }

      return this.rootView;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Drops references to the destroyed view tree; the next onViewCreated binds the fields
      // again.
      this.rootView = null;
      this.progressBar = null;
      this.recyclerView = null;
      this.categoryText = null;
      this.totalCountText = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.fragmentHelper.notifyViewChanged(this);
   }

   public static class ArgumentsBuilder extends FragmentBuilder<ArticleGridFragmentBinder.ArgumentsBuilder, ArticleGridFragment> {
      /**
       * Returns this subclass, so the argument loading and view binding above take effect.
       */
      public ArticleGridFragment build() {
         ArticleGridFragmentBinder fragment = new ArticleGridFragmentBinder();
         fragment.setArguments(this.args);
         return fragment;
      }

      public ArticleGridFragmentBinder.ArgumentsBuilder setCatId(long catId) {
         this.args.putLong("catId", catId);
         return this;
      }

      public ArticleGridFragmentBinder.ArgumentsBuilder setKey(String key) {
         this.args.putString("key", key);
         return this;
      }

      public ArticleGridFragmentBinder.ArgumentsBuilder setTitle(String title) {
         this.args.putString("title", title);
         return this;
      }
   }
}
