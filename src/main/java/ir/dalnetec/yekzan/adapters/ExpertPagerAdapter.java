/*
 * Builds the two pages of an expert's details screen from the tabs of a TabLayout. Each tab's
 * String tag picks the fragment, either "AboutExpertFragment" or "ExpertAnswersFragment". The
 * chosen fragment receives the same Expert object through setExpert before it is returned.
 */
package ir.dalnetec.yekzan.adapters;

import android.util.Log;

import com.google.android.material.tabs.TabLayout;

import ir.dalnetec.yekzan.activities.expertdetails.AboutExpertFragment;
import ir.dalnetec.yekzan.activities.expertdetails.ExpertDetailsFragment;
import ir.dalnetec.yekzan.activities.expertdetails.ExpertAnswersFragment;
import ir.dalnetec.yekzan.activities.expertdetails.ExpertQuestionsFragment;
import ir.dalnetec.yekzan.model.Expert;

public class ExpertPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private static final String TAG = ExpertPagerAdapter.class.getSimpleName();
    private TabLayout tabLayout;
    /**
     * One Expert instance, set in the constructor and given to every page built.
     */
    private Expert expert;

    public ExpertPagerAdapter(androidx.fragment.app.FragmentManager fm, TabLayout tabLayout, Expert expert) {
        super(fm);
        this.tabLayout = tabLayout;
        this.expert = expert;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int i) {
        // The tag must be a String. A null tag throws here, and any value other than the two names
        // below makes getItem return null.
        String title = (String) tabLayout.getTabAt(i).getTag();
        if (title.equals("AboutExpertFragment")) {
            // The builder's result is held as an ExpertDetailsFragment, the type that offers
            // setExpert.
            ExpertDetailsFragment f = AboutExpertFragment.builder().build();
            f.setExpert(expert);
            Log.d(TAG, "getItem: return AboutExpertFragment");

            return f;
        } else if (title.equals("ExpertAnswersFragment")) {

            ExpertQuestionsFragment f = ExpertAnswersFragment.builder().build();
            f.setExpert(expert);
            Log.d(TAG, "getItem: return ExpertAnswersFragment");

            return f;
        }

        Log.d(TAG, "getItem: return null");
        return null;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two tag names handled in getItem.
        return 2;
    }
}
