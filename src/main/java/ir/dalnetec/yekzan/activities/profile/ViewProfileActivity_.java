/*
 * Binds the profile screen's views and click handlers and provides an intent builder for starting
 * it. onCreate temporarily installs its own OnViewChangedNotifier so that registering this
 * activity lands in viewHelper, restores the previous notifier after super.onCreate, and then sets
 * the layout. Each setContentView override notifies viewHelper after the content is set, which
 * calls onViewChanged: that looks up the views, wires each click to a ProfileActivity method and
 * finally runs populateProfile.
 */
package ir.dalnetec.yekzan.activities.profile;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewProfileActivity_
  extends ProfileActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier that onCreate makes current while this activity registers, and that each
   * setContentView override notifies.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
  
  private void injectDependencies(Bundle bundle)
  {
    // Registers with the current notifier, which onCreate has just set to viewHelper.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public static IntentBuilder intentBuilder(Context context)
  {
    return new IntentBuilder(context);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    profileImage = ((CircleImageView)hasViews.internalFindViewById(R.id.profileImage));
    fullNameText = ((AppCompatTextView)hasViews.internalFindViewById(R.id.userFullname));
    cellphoneText = ((AppCompatTextView)hasViews.internalFindViewById(R.id.cellphoneNumber));
    // Views without a field are looked up only to attach click handlers; any id missing from the
    // layout gives null and is skipped below.
    View menuToggle = hasViews.internalFindViewById(R.id.menuToggle);
    View editProfile = hasViews.internalFindViewById(R.id.edit_profile);
    View healthInfo = hasViews.internalFindViewById(R.id.health_info);
    View womenCalendar = hasViews.internalFindViewById(R.id.women_cal);
    View settings = hasViews.internalFindViewById(R.id.settings);
    View transaction = hasViews.internalFindViewById(R.id.transaction);
    if (menuToggle != null) {
      menuToggle.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ViewProfileActivity_.this.toggleMenu();
        }
      });
    }
    if (editProfile != null) {
      editProfile.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ViewProfileActivity_.this.openEditProfile();
        }
      });
    }
    if (healthInfo != null) {
      healthInfo.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ViewProfileActivity_.this.openMedicalRecord();
        }
      });
    }
    if (womenCalendar != null) {
      womenCalendar.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ViewProfileActivity_.this.openCalendarSettings();
        }
      });
    }
    if (settings != null) {
      settings.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ViewProfileActivity_.this.openSoftwareSettings();
        }
      });
    }
    if (transaction != null) {
      transaction.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          ViewProfileActivity_.this.openTransactions();
        }
      });
    }
    // Runs after the three fields above are assigned, since populateProfile writes into them; it
    // runs again on every setContentView call.
    populateProfile();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    // The swap must bracket both registration and super.onCreate, and the previous notifier is put
    // back afterwards so later code sees the old one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewHelper);
    injectDependencies(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Set after the notifier is restored; the override below still notifies viewHelper, triggering
    // onViewChanged.
    setContentView(R.layout.activity_view_profile);
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Notifies only after super has set the content, so internalFindViewById can find the new
    // views.
    viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    viewHelper.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged(this);
  }
  
  public static class IntentBuilder
    extends ActivityIntentBuilder<IntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, ViewProfileActivity_.class);
    }
    
    /**
     * Starts through the support fragment if set, else the platform fragment, else the context as
     * an Activity; a plain Context gets startActivity, where requestCode is not used and no result
     * comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      androidx.fragment.app.Fragment supportFragment = this.supportFragment;
      if (supportFragment != null)
      {
        supportFragment.startActivityForResult(intent, requestCode);
      }
      else
      {
        Fragment fragment = this.fragment;
        if (fragment != null)
        {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        }
        else if ((context instanceof Activity))
        {
          ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
        }
        else
        {
          context.startActivity(intent, lastOptions);
        }
      }
      // The returned PostActivityStarter wraps the same context used to start.
      return new PostActivityStarter(context);
    }
  }
}
