/*
 * Binds the medical record screen and starts it, using the same notifier sequence as the calendar
 * screen. onCreate swaps in injectionHelper and registers this activity, runs the base onCreate,
 * restores the previous notifier and inflates the layout, whose setContentView fires
 * onViewChanged. That callback binds the progress bar and save container, wires the menu button to
 * the profile screen, wires both the save container and the save button to saveMemberInfo, looks
 * up the "common_settings" fragment and calls initViews. No intent extras are read.
 */
package ir.dalnetec.yekzan.activities.membersttings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MedicalRecordActivity_ extends MedicalRecordBaseActivity
    implements HasViews, OnViewChangedListener
{
  /**
   * Notified directly by every setContentView overload, independent of the global notifier that
   * onCreate restores.
   */
  private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

  public static MedicalRecordActivityBuilder intentBuilder(Context context)
  {
    return new MedicalRecordActivityBuilder(context);
  }

  /**
   * Registers with the notifier that onCreate has just made current; unlike the calendar screen,
   * there is nothing to read from the intent.
   */
  private void inject(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  private androidx.fragment.app.Fragment findFragment(String tag)
  {
    return getSupportFragmentManager().findFragmentByTag(tag);
  }

  @Override
  public void onViewChanged(HasViews finder)
  {
    // The spinner is bound from the edit_progress id.
    loadingProgress = ((ProgressBar)finder.internalFindViewById(R.id.edit_progress));
    saveButtonContainer = ((LinearLayoutCompat)finder.internalFindViewById(R.id.btnSaveContainer));
    View menuToggle = finder.internalFindViewById(R.id.menuToggle);
    View saveBtn = finder.internalFindViewById(R.id.btnSave);
    if (menuToggle != null) {
      menuToggle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MedicalRecordActivity_.this.navigateToProfile();
        }
      });
    }
    // Both the container and the save button call saveMemberInfo, so a tap on either one starts a
    // save.
    if (saveButtonContainer != null) {
      saveButtonContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MedicalRecordActivity_.this.saveMemberInfo();
        }
      });
    }
    if (saveBtn != null) {
      saveBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          MedicalRecordActivity_.this.saveMemberInfo();
        }
      });
    }
    // Null on a first launch; initViews creates the fragment and registers it under this tag
    // through initCommonSettings.
    commonSettingsFragment = ((MemberHealthFragment)findFragment("common_settings"));
    // Called last because initViews and later saves use the fields bound above.
    initViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Route view-changed notifications to this activity while it is being created.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    inject(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflated after the base onCreate, so binding and initViews happen only once the base setup
    // has run.
    setContentView(R.layout.activity_medical_record);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.injectionHelper.notifyViewChanged(this);
  }

  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  public static class MedicalRecordActivityBuilder
    extends ActivityIntentBuilder<MedicalRecordActivityBuilder>
  {
    private androidx.fragment.app.Fragment supportFragment;
    private Fragment fragment;

    public MedicalRecordActivityBuilder(Context context)
    {
      super(context, MedicalRecordActivity_.class);
    }

    /**
     * Tries a support fragment, then a platform fragment, then an Activity context. Any other
     * context starts the intent without a request code, so no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      if (this.supportFragment != null) {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      } else if (this.fragment != null) {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      } else if ((this.context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      } else {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
  }
}
