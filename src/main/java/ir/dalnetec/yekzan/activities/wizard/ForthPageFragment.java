/*
 * Supplies the fourth wizard page's title, text and image colour as resource ids.
 * WizardPageBaseFragment inflates the page and binds these ids in onViewCreated, and builder() is
 * how the pager gets an instance.
 */
package ir.dalnetec.yekzan.activities.wizard;

import androidx.fragment.app.Fragment;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Wizard page 4 of 5.
 */
public final class ForthPageFragment extends WizardPageBaseFragment {

    public static ForthPageFragment.Builder builder() {
        return new ForthPageFragment.Builder();
    }

    @Override
    int getTitleResId() {
        return R.string.wizard_page4_title;
    }

    @Override
    int getTextResId() {
        return R.string.wizard_page4_text;
    }

    @Override
    int getColorResId() {
        return R.color.pre_period;
    }

    public static class Builder extends FragmentBuilder<ForthPageFragment.Builder, Fragment> {
        public Fragment build() {
            ForthPageFragment fragment = new ForthPageFragment();
            // Arguments gathered by the builder go on as the fragment's arguments, which the
            // fragment manager restores when it recreates the page.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
