/*
 * Builds the question screen's two tabs, a pager that follows them, and a toolbar search that
 * rebuilds the pager with the submitted text. initViews needs the view fields bound beforehand. It
 * runs tab, pager, initial page and search setup in that order. query and showMyData are shared
 * state: query goes to each new pager adapter, and showMyData picks the starting tab.
 */
package ir.dalnetec.yekzan.activities.questions;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.adapters.QuestionPagerAdapter;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.utility.base.BaseActivity;

public class QuestionsBaseActivity
        extends BaseActivity {

    private static final String TAG = QuestionsBaseActivity.class.getSimpleName();

    TabLayout tabLayout;
    ViewPager pager;
    SearchView searchView;
    AppCompatTextView toolbarTitle;
    AppCompatImageButton menuToggle;
    EditText searchEditText;
    boolean showMyData = false;
    String query = "";

    private void setupSearchView() {
        searchEditText.setTextColor(mContext.getResources().getColor(R.color.white));
        // The transparent hint color keeps the placeholder text invisible in the white search
        // field.
        searchEditText.setHintTextColor(mContext.getResources().getColor(R.color.transparent));
        searchEditText.setTypeface(fontTypeface);

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding the search takes the full toolbar width, so the title and menu button
                // stay hidden until onClose.
                ViewGroup.LayoutParams params = searchView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                searchView.setLayoutParams(params);
                toolbarTitle.setVisibility(View.GONE);
                menuToggle.setVisibility(View.GONE);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // The pager is rebuilt only when a search was applied, so closing an unused search
                // keeps the current pages.
                if (!TextUtils.isEmpty(query)) {
                    query = "";
                    setupPagerAdapter();
                }
                ViewGroup.LayoutParams params = searchView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                searchView.setLayoutParams(params);
                toolbarTitle.setVisibility(View.VISIBLE);
                menuToggle.setVisibility(View.VISIBLE);
                // Returning false keeps the SearchView's default close handling.
                return false;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String requestKey) {
                query = requestKey;
                setupPagerAdapter();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    private void setupPagerAdapter() {
        Log.d("AllQuestionPagerAdapter", "initAdapter: called.");
        // setAdapter resets the page, so the current index is saved and then restored after the
        // new adapter with the current query is set.
        int currentItem = pager.getCurrentItem();

        QuestionPagerAdapter adapter =
                new QuestionPagerAdapter(getSupportFragmentManager(), tabLayout, query);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentItem);
    }

    /**
     * setup ViewPager
     */
    private void setupPager() {
        setupPagerAdapter();
        // A limit of 2 keeps neighbouring pages alive, so with two tabs both lists keep their
        // state while switching.
        pager.setOffscreenPageLimit(2);
        // This listener and the tab listener below keep tab and page in step in both directions.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Tabs creator of this Activity
     */
    private void setupTabs() {
        TabLayout.Tab my_question = tabLayout.newTab();
        my_question.setText(R.string.myquestions);
        // Tab 0 is tagged true and tab 1 false, matching the showMyData values that initViews maps
        // to those positions.
        my_question.setTag(true);
        tabLayout.addTab(my_question);

        TabLayout.Tab user_question = tabLayout.newTab();
        user_question.setText(R.string.users_question);
        user_question.setTag(false);
        tabLayout.addTab(user_question);

        applyTabTypeface(tabLayout);
    }

    public void openAskQuestion() {
        AskQuestionActivity_.intent(mContext).start();
    }

    public void initViews() {
        backPressType = BackPressType.StartPoint;
        // Tabs are added before setupPager, so the TabLayout handed to the adapter already holds
        // both.
        setupTabs();
        setupPager();
        // The drawer item decides the tab: "my questions" is 0, users' questions is 1.
        pager.setCurrentItem(showMyData ? 0 : 1);
        setupSearchView();
    }

    void toggleMenu() {
        openStartScreen();
    }
}
