/*
 * Loads the article categories, shows one tab per category over a pager of article lists, and
 * rebuilds the pager when a search is submitted. The subclass binds the view fields and then calls
 * setupViews, which shows the progress container, starts the category request and configures
 * search. The category callback builds the tabs, installs the pager, selects the tab for catId and
 * hides the progress container. categories and searchQuery are the shared state that each pager
 * rebuild reads.
 */
package ir.dalnetec.yekzan.activities.articlelist;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.adapters.ArticlePagerAdapter;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.CategoryCallback;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;
import ir.dalnetec.yekzan.utility.helper.TeamListRequest;

import java.util.List;

public class ArticleListBaseActivity extends BaseActivity {
   @SuppressWarnings("unused")
   private static final String TAG = ArticleListBaseActivity.class.getSimpleName();
   AppCompatTextView toolbarTitle;
   TabLayout tabLayout;
   ViewPager viewPager;
   LinearLayoutCompat progressContainer;
   /**
    * Null until the category request succeeds; each pager adapter is built from it.
    */
   private List<Category> categories;
   SearchView searchView;
   EditText searchEditText;
   AppCompatImageButton menuToggleButton;
   /**
    * Empty until a query is submitted, and reset to empty when search closes.
    */
   private String searchQuery = "";
   /**
    * Category whose tab is selected first; 0 or an id with no matching category selects the first
    * tab.
    */
   long catId = 0;

   @SuppressWarnings("unused")
   private void setupSearch() {
      searchEditText.setTextColor(mContext.getResources().getColor(R.color.white));
      searchEditText.setHintTextColor(mContext.getResources().getColor(R.color.transparent));

      searchEditText.setTypeface(fontTypeface);
      // Opening search widens it to full width and hides the title and menu button; closing
      // reverses both.
      searchView.setOnSearchClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            ViewGroup.LayoutParams params = searchView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            searchView.setLayoutParams(params);
            toolbarTitle.setVisibility(View.GONE);
            menuToggleButton.setVisibility(View.GONE);
         }
      });
      searchView.setOnCloseListener(new SearchView.OnCloseListener() {
         @Override
         public boolean onClose() {
            // The pager is rebuilt only when a query was active, so closing an unused search keeps
            // the loaded pages.
            if (!TextUtils.isEmpty(searchQuery)) {
               searchQuery = "";
               refreshPager();
            }
            ViewGroup.LayoutParams params = searchView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            searchView.setLayoutParams(params);
            toolbarTitle.setVisibility(View.VISIBLE);
            menuToggleButton.setVisibility(View.VISIBLE);
            // Returning false lets SearchView clear its text and collapse as usual.
            return false;
         }
      });
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
         @Override
         public boolean onQueryTextSubmit(final String query) {
            searchQuery = query;
            refreshPager();
            return false;
         }

         @Override
         public boolean onQueryTextChange(String newText) {
            // Typing alone changes nothing; the query applies only on submit.
            return false;
         }
      });
   }

   private void refreshPager() {
      // A new adapter rebuilds every page with the current query, then the saved index is
      // restored. Example: on the third tab, submitting a query rebuilds all pages and returns to
      // index 2.
      int page = viewPager.getCurrentItem();
      ArticlePagerAdapter articlesPagerAdapter =
              new ArticlePagerAdapter(getSupportFragmentManager(), this.categories, tabLayout, searchQuery);
      viewPager.setAdapter(articlesPagerAdapter);
      viewPager.setCurrentItem(page);
   }

   private void setupPager() {
      ArticlePagerAdapter articlesPagerAdapter =
              new ArticlePagerAdapter(getSupportFragmentManager(), this.categories, tabLayout, searchQuery);
      this.viewPager.setAdapter(articlesPagerAdapter);
      // Keeps up to three pages on each side of the current one alive.
      this.viewPager.setOffscreenPageLimit(3);
      // Together with the tab listener below, this keeps tab and pager in step both ways.
      this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
      this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
         @Override
         public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
         }

         @Override
         public void onTabUnselected(TabLayout.Tab tab) {
         }

         @Override
         public void onTabReselected(TabLayout.Tab tab) {
         }
      });
   }

   private void loadCategories() {
      TeamListRequest request = new TeamListRequest(30, "weblog");
      request.loadCategories(new CategoryCallback() {
         @Override
         public void onCategories(List<Category> categories) {
            ArticleListBaseActivity.this.categories = categories;
            int position = 0;
            // Each tab is tagged with its category id. If several categories match catId the last
            // one wins; no match leaves position 0.
            for (int i = 0; i < categories.size(); i++) {
               TabLayout.Tab tab = tabLayout.newTab();
               tab.setText(categories.get(i).getTitle());
               tab.setTag(categories.get(i).getId());
               if (catId > 0 && catId == categories.get(i).getId()) {
                  position = i;
               }
               tabLayout.addTab(tab);
            }

            final int initialTab = position;
            // Selection runs 100 ms later, after setupPager below has added the tab listener, so
            // selecting the tab also moves the pager.
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  TabLayout.Tab tab = tabLayout.getTabAt(initialTab);
                  // An empty category list adds no tab, so there is none to select.
                  if (tab != null) {
                     tab.select();
                  }
               }
            }, 100);

            applyTabTypeface(tabLayout);

            setupPager();
            progressContainer.setVisibility(View.GONE);
         }

         @Override
         public void onResult(ResultMessage result) {
            // A message text that parses to 2 is shown as the generic loading error; any other
            // text is shown as it is.
            String text = (StringUtils.parseIntSafe(result.getMessageText()) == 2) ?
                    getString(R.string.errorloadingdata) :
                    result.getMessageText();
            AppUtils.showResultDialogWithListener(activity, ResultStatus.Error, getString(R.string.error), text,
                    new Dismissible() {
                       @Override
                       public void dismiss() {
                          // Dismissing the error dialog leaves this screen for the start screen.
                          toggleMenu();
                       }
                    });
            progressContainer.setVisibility(View.GONE);
         }
      });
   }

   @SuppressWarnings("unused")
   public void openAskQuestion() {
      AskQuestionActivity_.intent(mContext).start();
   }

   @SuppressWarnings("unused")
   public void setupViews() {
      // Set before loading begins; the progress container stays visible until the category
      // callback hides it.
      backPressType = BackPressType.StartPoint;
      progressContainer.setVisibility(View.VISIBLE);
      loadCategories();

      setupSearch();
   }

   @SuppressWarnings("unused")
   void toggleMenu() {
      openStartScreen();
   }
}
