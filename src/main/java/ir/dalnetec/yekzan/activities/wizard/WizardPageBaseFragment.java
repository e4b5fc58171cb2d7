/*
 * Shows one intro page of the wizard. onCreateView inflates fragment_wizard_page, and
 * onViewCreated finds the image, title and text views and fills them from the subclass's three
 * resource ids. onDestroyView then drops those view references.
 */
package ir.dalnetec.yekzan.activities.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yekzan.app.R;

/**
 * One intro page of the wizard, an image over a title and a text, all from
 * fragment_wizard_page. Each page subclass names its own texts and background colour.
 */
public abstract class WizardPageBaseFragment extends Fragment {

    AppCompatImageView pageImage;
    AppCompatTextView pageTitle;
    AppCompatTextView pageText;

    /**
     * A string resource id, passed straight to setText.
     */
    abstract int getTitleResId();

    abstract int getTextResId();

    /**
     * A colour resource id, resolved with ContextCompat and painted as the image's background.
     */
    abstract int getColorResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_wizard_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageImage = view.findViewById(R.id.wizardImage);
        pageTitle = view.findViewById(R.id.wizardTitle);
        pageText = view.findViewById(R.id.wizardText);
        bindPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a fragment that outlives its view holds no destroyed views.
        pageImage = null;
        pageTitle = null;
        pageText = null;
    }

    private void bindPage() {
        // Runs only from onViewCreated, while the fragment is attached, so requireContext does not
        // throw here.
        pageImage.setBackgroundColor(ContextCompat.getColor(requireContext(), getColorResId()));
        pageTitle.setText(getTitleResId());
        pageText.setText(getTextResId());
    }
}
