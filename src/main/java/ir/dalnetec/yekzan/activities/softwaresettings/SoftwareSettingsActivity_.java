/*
 * Extends SoftwareSettingsScreen to look up its toggles, save controls and progress bar and to
 * bind their clicks once the settings layout is set, and supplies an intent builder to launch it.
 * onCreate makes its own view-change notifier current while it registers itself and runs the base
 * onCreate, then restores the previous notifier and sets the layout. Every setContentView overload
 * fires that notifier, which runs onViewChanged and ends with setupScreen.
 */
package ir.dalnetec.yekzan.activities.softwaresettings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SoftwareSettingsActivity_ extends SoftwareSettingsScreen
    implements HasViews, OnViewChangedListener
{

    /**
     * Tied to this activity; it is fired on each setContentView, and firing it reruns the lookups
     * and setupScreen.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap covers both the registration and super.onCreate, so this activity's listener is
        // added to its own notifier and not to the earlier current one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectViews(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires onViewChanged, so setupScreen runs after the layout exists.
        setContentView(R.layout.activity_software_settings);
    }

    private void injectViews(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static SoftwareSettingsActivity_ .SoftwareSettingsIntentBuilder_ intent(Context context) {
        return new SoftwareSettingsActivity_ .SoftwareSettingsIntentBuilder_(context);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null for an id missing from the layout; each cast assumes the declared
        // view type.
        questionToggle = ((ToggleButton) hasViews.internalFindViewById(R.id.answer_question));
        chatToggle = ((ToggleButton) hasViews.internalFindViewById(R.id.comment_on_chat));
        ovulationToggle = ((ToggleButton) hasViews.internalFindViewById(R.id.ovulation_peek_time));
        saveContainer = ((LinearLayoutCompat) hasViews.internalFindViewById(R.id.btnSaveContainer));
        editProgressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.edit_progress));
        {
            View view = hasViews.internalFindViewById(R.id.menuToggle);
            // Both btnSave and the container around it call save, so a tap on either starts an
            // update, while the menu toggle opens the profile.
            View view0 = hasViews.internalFindViewById(R.id.btnSave);
            if (view0!= null) {
                view0.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SoftwareSettingsActivity_.this.save();
                    }

                }
                );
            }
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SoftwareSettingsActivity_.this.openProfile();
                    }

                }
                );
            }
            // showProgress sets saveContainer to GONE, and a gone view takes no taps, so save
            // cannot run again while an update is pending.
            if (saveContainer!= null) {
                saveContainer.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SoftwareSettingsActivity_.this.save();
                    }

                }
                );
            }
        }

        // Runs last so that populateToggles finds the toggles already assigned.
        setupScreen();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class SoftwareSettingsIntentBuilder_
        extends ActivityIntentBuilder<SoftwareSettingsActivity_ .SoftwareSettingsIntentBuilder_>
    {

        /**
         * Neither fragment field is assigned in this class, so startForResult always reaches the
         * context branch.
         */
        private androidx.fragment.app.Fragment supportFragment_;
        private Fragment fragment_;

        public SoftwareSettingsIntentBuilder_(Context context) {
            super(context, SoftwareSettingsActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity starts the screen without a result, and
                    // requestCode is not passed.
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
