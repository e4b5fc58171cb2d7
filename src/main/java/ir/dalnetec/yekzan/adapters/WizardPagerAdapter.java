/*
 * Builds the five wizard pages by position. FragmentPagerAdapter keeps each created fragment in
 * the FragmentManager, so a page is built once and then reused as the user swipes back and forth.
 */
package ir.dalnetec.yekzan.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ir.dalnetec.yekzan.activities.wizard.FifthPageFragment;
import ir.dalnetec.yekzan.activities.wizard.FirstPageFragment;
import ir.dalnetec.yekzan.activities.wizard.ForthPageFragment;
import ir.dalnetec.yekzan.activities.wizard.SecondPageFragment;
import ir.dalnetec.yekzan.activities.wizard.ThirdPageFragment;

/**
 * WizardPagerAdapter provides the five intro pages of the wizard.
 *
 * @see ir.dalnetec.yekzan.activities.wizard.FirstPageFragment
 * @see ir.dalnetec.yekzan.activities.wizard.SecondPageFragment
 * @see ir.dalnetec.yekzan.activities.wizard.ThirdPageFragment
 * @see ir.dalnetec.yekzan.activities.wizard.ForthPageFragment
 * @see ir.dalnetec.yekzan.activities.wizard.FifthPageFragment
 * */
public class WizardPagerAdapter extends FragmentPagerAdapter {

    public WizardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions map directly to pages: 0 gives the first page and 4 gives the fifth. Because
        // getCount is 5, the pager only asks for positions 0 to 4, and the default case is not
        // reached.
        switch (position) {
            case 0:
                return FirstPageFragment.builder().build();
            case 1:
                return SecondPageFragment.builder().build();
            case 2:
                return ThirdPageFragment.builder().build();
            case 3:
                return ForthPageFragment.builder().build();
            case 4:
                return FifthPageFragment.builder().build();
            default:
                return null;
        }

    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases in getItem. Otherwise the pager either skips
        // pages or asks for a position that returns null.
        return 5;
    }


}
