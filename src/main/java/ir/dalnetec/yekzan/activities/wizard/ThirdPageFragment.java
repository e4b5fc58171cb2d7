/*
 * Supplies the third wizard page's title, text and image colour as resource ids.
 * WizardPageBaseFragment inflates the page and binds these ids in onViewCreated, and builder() is
 * how the pager gets an instance.
 */
package ir.dalnetec.yekzan.activities.wizard;

import androidx.fragment.app.Fragment;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Wizard page 3 of 5.
 */
public final class ThirdPageFragment extends WizardPageBaseFragment {

    public static ThirdPageFragment.Builder builder() {
        return new ThirdPageFragment.Builder();
    }

    @Override
    int getTitleResId() {
        return R.string.wizard_page3_title;
    }

    @Override
    int getTextResId() {
        return R.string.wizard_page3_text;
    }

    @Override
    int getColorResId() {
        return R.color.ovulation;
    }

    public static class Builder extends FragmentBuilder<ThirdPageFragment.Builder, Fragment> {
        public Fragment build() {
            ThirdPageFragment fragment = new ThirdPageFragment();
            // Arguments gathered by the builder go on as the fragment's arguments, which the
            // fragment manager restores when it recreates the page.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
