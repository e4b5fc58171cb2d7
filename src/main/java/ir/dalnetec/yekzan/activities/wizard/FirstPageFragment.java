/*
 * Supplies the first wizard page's title, text and image colour as resource ids.
 * WizardPageBaseFragment inflates the page and binds these ids in onViewCreated, and builder() is
 * how the pager gets an instance.
 */
package ir.dalnetec.yekzan.activities.wizard;

import androidx.fragment.app.Fragment;

import com.yekzan.app.R;

import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Wizard page 1 of 5.
 */
public final class FirstPageFragment extends WizardPageBaseFragment {

    public static FirstPageFragment.Builder builder() {
        return new FirstPageFragment.Builder();
    }

    @Override
    int getTitleResId() {
        return R.string.wizard_page1_title;
    }

    @Override
    int getTextResId() {
        return R.string.wizard_page1_text;
    }

    @Override
    int getColorResId() {
        return R.color.period;
    }

    public static class Builder extends FragmentBuilder<FirstPageFragment.Builder, Fragment> {
        public Fragment build() {
            FirstPageFragment fragment = new FirstPageFragment();
            // Arguments gathered by the builder go on as the fragment's arguments, which the
            // fragment manager restores when it recreates the page.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
