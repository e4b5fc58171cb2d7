/*
 * Supplies one article-grid fragment per category tab in a ViewPager, built from the tab's tag and
 * text plus the shared search query. The page count comes from the categories list, while each
 * page's id and title come from the TabLayout. The tabs must therefore already exist in the same
 * order, each with a Long category id as its tag.
 */
package ir.dalnetec.yekzan.adapters;

import com.google.android.material.tabs.TabLayout;

import ir.dalnetec.yekzan.activities.articlelist.ArticleGridFragmentBinder;
import ir.dalnetec.yekzan.model.Category;

import java.util.List;

public class ArticlePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private static final String TAG = ArticlePagerAdapter.class.getSimpleName();
    private TabLayout tabLayout;
    private String query;
    private List<Category> categories;

    public ArticlePagerAdapter(androidx.fragment.app.FragmentManager fm, List<Category> categories, TabLayout tabLayout, String query) {
        super(fm);

        this.categories = categories;
        this.tabLayout = tabLayout;
        this.query = query;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int i) {

        // The tag is unboxed to long, so a tab without a Long tag throws here.
        long categoryId = (long) tabLayout.getTabAt(i).getTag();
        String title = tabLayout.getTabAt(i).getText().toString();

        return ArticleGridFragmentBinder.builder()
                .setKey(query)
                .setCatId(categoryId)
                .setTitle(title)
                .build();
    }

    @Override
    public int getCount() {
        return categories.size();
    }
}
