/*
 * Supplies the fifth wizard page's title, text and image colour as resource ids.
 * WizardPageBaseFragment inflates the page and binds these ids in onViewCreated, and builder() is
 * how the pager gets an instance.
 */
package ir.dalnetec.yekzan.activities.wizard;

import androidx.fragment.app.Fragment;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Wizard page 5 of 5.
 */
public final class FifthPageFragment extends WizardPageBaseFragment {

    public static FifthPageFragment.Builder builder() {
        return new FifthPageFragment.Builder();
    }

    @Override
    int getTitleResId() {
        return R.string.wizard_page5_title;
    }

    @Override
    int getTextResId() {
        return R.string.wizard_page5_text;
    }

    @Override
    int getColorResId() {
        return R.color.wizard_page5;
    }

    public static class Builder extends FragmentBuilder<FifthPageFragment.Builder, Fragment> {
        public Fragment build() {
            FifthPageFragment fragment = new FifthPageFragment();
            // Arguments gathered by the builder go on as the fragment's arguments, which the
            // fragment manager restores when it recreates the page.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
