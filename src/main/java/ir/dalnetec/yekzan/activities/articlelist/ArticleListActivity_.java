/*
 * Launches the article list screen: reads the catId extra, binds the toolbar, tab, pager and
 * search views, wires the click handlers and then calls setupViews. onCreate registers this
 * activity on its own notifier and loads the extras before super.onCreate, then sets the layout.
 * Every setContentView variant fires the notifier, whose onViewChanged does the binding.
 * IntentBuilder puts catId under the same key that loadExtras reads.
 */
package ir.dalnetec.yekzan.activities.articlelist;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleListActivity_ extends ArticleListBaseActivity implements HasViews, OnViewChangedListener {
   /**
    * Made the current notifier during onCreate, so the registration in initialize lands on it.
    */
   private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();

   private void initialize(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.loadExtras();
   }

   /**
    * Without a catId extra the field keeps its previous value, which is 0 on a fresh activity.
    */
   private void loadExtras() {
      Bundle extras_ = this.getIntent().getExtras();
      if (extras_ != null) {
         if (extras_.containsKey("catId")) {
            this.catId = extras_.getLong("catId");
         }
      }

   }

   public static ArticleListActivity_.IntentBuilder intentBuilder(Context context) {
      return new ArticleListActivity_.IntentBuilder(context);
   }

   @Override
   public void onViewChanged(HasViews finder) {
      // Runs after each setContentView. setupViews comes last because it uses the bound fields, so
      // replacing the content view loads the categories again.
      this.tabLayout = (TabLayout)finder.internalFindViewById(R.id.tab_layout);
      this.viewPager = (ViewPager)finder.internalFindViewById(R.id.pager);
      this.searchView = (SearchView)finder.internalFindViewById(R.id.searchView);
      this.searchEditText = (EditText)finder.internalFindViewById(R.id.search_src_text);
      this.progressContainer = (LinearLayoutCompat)finder.internalFindViewById(R.id.progress);
      this.toolbarTitle = (AppCompatTextView)finder.internalFindViewById(R.id.txt_app_toolbar_title);
      this.menuToggleButton = (AppCompatImageButton)finder.internalFindViewById(R.id.menuToggle);
      // Two layout buttons open the same question screen; each is wired only when found, so a
      // layout without one still binds.
      View view_askQuestion = finder.internalFindViewById(R.id.askQuestion2);
      View view_askQuestionMain = finder.internalFindViewById(R.id.askQuestion);
      if (this.menuToggleButton != null) {
         this.menuToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ArticleListActivity_.this.toggleMenu();
            }
         });
      }

      if (view_askQuestion != null) {
         view_askQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ArticleListActivity_.this.openAskQuestion();
            }
         });
      }

      if (view_askQuestionMain != null) {
         view_askQuestionMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               ArticleListActivity_.this.openAskQuestion();
            }
         });
      }

      this.setupViews();
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      // Searches the activity's content, so views are found only after setContentView.
      return this.findViewById(id);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // The notifier swap covers initialize and super.onCreate. The layout is set after the
      // previous notifier is restored, but setContentView fires activityHelper directly, so
      // binding still happens.
      OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(this.activityHelper);
      this.initialize(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousScope);
      this.setContentView(R.layout.activity_article_list);
   }

   @Override
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      this.activityHelper.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.activityHelper.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.activityHelper.notifyViewChanged(this);
   }

   @Override
   public void setIntent(Intent newIntent) {
      // A new intent updates catId, but nothing here rebuilds the views or tabs.
      super.setIntent(newIntent);
      this.loadExtras();
   }

   public static class IntentBuilder extends ActivityIntentBuilder<ArticleListActivity_.IntentBuilder> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment supportFragment;

      public IntentBuilder(Context context) {
         super(context, ArticleListActivity_.class);
      }

      public ArticleListActivity_.IntentBuilder setCatId(long catId) {
         // Stored as a long under "catId", the key loadExtras reads.
         return super.extra("catId", catId);
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // Picks the starter in order: support fragment, platform fragment, then activity context.
         // Any other context, for example an application context, uses plain startActivity, and
         // requestCode is ignored.
         if (this.supportFragment != null) {
            this.supportFragment.startActivityForResult(this.intent, requestCode);
         } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
         } else {
            this.context.startActivity(this.intent, this.lastOptions);
         }

         return new PostActivityStarter(this.context);
      }
   }
}
