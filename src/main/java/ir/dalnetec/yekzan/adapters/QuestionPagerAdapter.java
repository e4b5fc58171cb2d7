/*
 * Supplies the two question-list pages of a ViewPager, each a QuestionListFragment_ built with the
 * current search query and a boolean taken from its tab's tag. The tag value is passed through as
 * withMyData, and a tab whose tag is not a Boolean fails when unboxed.
 */
package ir.dalnetec.yekzan.adapters;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

import ir.dalnetec.yekzan.activities.questions.QuestionListFragment_;

public class QuestionPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private static final String TAG = QuestionPagerAdapter.class.getSimpleName();
    private String query;
    private TabLayout tabLayout;

    public QuestionPagerAdapter(androidx.fragment.app.FragmentManager fm, TabLayout tabLayout, String query) {
        super(fm);
        this.tabLayout = tabLayout;
        this.query = query;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int i) {

        boolean isMyAnswers = (boolean) tabLayout.getTabAt(i).getTag();

        Log.d(TAG, "getItem: myData = " + isMyAnswers + " - query = " + this.query);
        return QuestionListFragment_.builder()
                .withMyData(isMyAnswers)
                .withKey(this.query)
                .build();
    }

    @Override
    public int getCount() {
        // Fixed at two, so the TabLayout must hold at least two tabs for getItem to find them.
        return 2;
    }
}
