/*
 * Supplies the two pages of a pregnancy week screen. Each page's fragment is chosen by the tag on
 * the TabLayout tab at the same position, not by the position number. So the tab order decides
 * which page appears where.
 */
package ir.dalnetec.yekzan.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import ir.dalnetec.yekzan.activities.weeklypregnancy.WeeklyPregDetailsTabFragment;
import ir.dalnetec.yekzan.activities.weeklypregnancy.WeeklyPregStateSummaryFragment;
import ir.dalnetec.yekzan.model.PregnancyWeek;

public class WeeklyPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = WeeklyPagerAdapter.class.getSimpleName();

    private TabLayout tabLayout;
    private PregnancyWeek pregnancyWeek;
    /**
     * Passed to the summary page as its day value; the details page does not receive it.
     */
    private int weekIndex;


    public WeeklyPagerAdapter(FragmentManager fm, TabLayout tabLayout, PregnancyWeek pregnancyWeek, int weekIndex) {
        super(fm);
        this.tabLayout = tabLayout;
        this.pregnancyWeek = pregnancyWeek;
        this.weekIndex = weekIndex;
    }

    @Override
    public Fragment getItem(int position) {

        // The tab at this position must exist and carry a non-null tag, whose text is matched
        // against the two keys.
        switch (tabLayout.getTabAt(position).getTag().toString()) {
            case "state_summary":
                return WeeklyPregStateSummaryFragment.builder()
                        .article(pregnancyWeek)
                        .day(weekIndex)
                        .build();
            case "mother_fetus":
                return WeeklyPregDetailsTabFragment.builder()
                        .article(pregnancyWeek)
                        .build();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Fixed at two, so the TabLayout needs tabs at positions 0 and 1 for getItem to look up.
        return 2;
    }
}
