package ir.dalnetec.yekzan.adapters;

import androidx.e.a.d_2;
import androidx.e.a.i;
import androidx.e.a.o;

import com.google.android.material.tabs.TabLayout;

import ir.dalnetec.yekzan.activities.weeklypregnancy.WeeklyPregDetailsTabFragment;
import ir.dalnetec.yekzan.activities.weeklypregnancy.WeeklyPregStateSummaryFragment;
import ir.dalnetec.yekzan.model.PregnancyWeek;

public class WeeklyPagerAdapter extends o {
    private static final String TAG = "p";

    private TabLayout tabLayout;
    private PregnancyWeek pregnancyWeek;
    private int weekIndex;


    public WeeklyPagerAdapter(i fm, TabLayout tabLayout, PregnancyWeek pregnancyWeek, int weekIndex) {
        super(fm);
        this.tabLayout = tabLayout;
        this.pregnancyWeek = pregnancyWeek;
        this.weekIndex = weekIndex;
    }

    @Override
    public d_2 bZ(int position) {

        // Pages are picked by tab tag, not by position. Tabs 0 and 1 must exist and carry the tags
        // "state_summary" or "mother_fetus".
        switch (tabLayout.getTabAt(position).getTag().toString()) {
            case "state_summary":
                // Only the summary page receives weekIndex.
                return WeeklyPregStateSummaryFragment.newBuilder()
                        .pregnancyWeek(pregnancyWeek)
                        .weekIndex(weekIndex)
                        .build();
            case "mother_fetus":
                return WeeklyPregDetailsTabFragment.newBuilder()
                        .pregnancyWeek(pregnancyWeek)
                        .build();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // This must equal the number of tagged tabs.
        return 2;
    }
}
