/*
 * Supplies the second wizard page's title, text and image colour as resource ids.
 * WizardPageBaseFragment inflates the page and binds these ids in onViewCreated, and builder() is
 * how the pager gets an instance.
 */
package ir.dalnetec.yekzan.activities.wizard;

import androidx.fragment.app.Fragment;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Wizard page 2 of 5.
 */
public final class SecondPageFragment extends WizardPageBaseFragment {

    public static SecondPageFragment.Builder builder() {
        return new SecondPageFragment.Builder();
    }

    @Override
    int getTitleResId() {
        return R.string.wizard_page2_title;
    }

    @Override
    int getTextResId() {
        return R.string.wizard_page2_text;
    }

    @Override
    int getColorResId() {
        return R.color.post_period;
    }

    public static class Builder extends FragmentBuilder<SecondPageFragment.Builder, Fragment> {
        public Fragment build() {
            SecondPageFragment fragment = new SecondPageFragment();
            // Arguments gathered by the builder go on as the fragment's arguments, which the
            // fragment manager restores when it recreates the page.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
