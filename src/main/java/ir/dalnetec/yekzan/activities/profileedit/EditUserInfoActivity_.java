/*
 * Declares a concrete subclass of EditUserInfoBaseActivity that attaches the profile-edit layout,
 * binds its views and wires its clicks, then hands control to the base class. In onCreate it
 * registers itself with an OnViewChangedNotifier and then sets the content view. Each
 * setContentView overload fires that notifier, which calls onViewChanged. onViewChanged fills the
 * base-class view fields, attaches click listeners and finally calls initialize(). It also runs
 * clearImageCache on a background executor and offers an intent builder for starting the screen.
 */
package ir.dalnetec.yekzan.activities.profileedit;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditUserInfoActivity_ extends EditUserInfoBaseActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-activity notifier: it collects this activity as a listener during onCreate and is told
     * about every later content-view change through the setContentView overrides.
     */
    private final OnViewChangedNotifier activityDelegate = new OnViewChangedNotifier();

    private void initInjection(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, so it must run while activityDelegate is
        // installed as the current notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Entry point for opening this screen, e.g. builder(context).start() or startForResult(code).
     */
    public static EditUserInfoActivity_.EditUserInfoIntentBuilder builder(Context context) {
        return new EditUserInfoActivity_.EditUserInfoIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Fills the base-class fields before any listener or initialize() uses them; an id missing
        // from the layout leaves its field null.
        this.avatarImage = ((CircleImageView) finder.internalFindViewById(R.id.profileImage));
        this.nameLayout = ((TextInputLayout) finder.internalFindViewById(R.id.lay_name));
        this.nameText = ((TextInputEditText) finder.internalFindViewById(R.id.txt_name));
        this.emailLayout = ((TextInputLayout) finder.internalFindViewById(R.id.lay_email));
        this.emailText = ((TextInputEditText) finder.internalFindViewById(R.id.txt_email));
        this.birthdayLayout = ((TextInputLayout) finder.internalFindViewById(R.id.lay_birthday));
        this.birthdayText = ((TextInputEditText) finder.internalFindViewById(R.id.txt_birthday));
        this.avatarProgress = ((ProgressBar) finder.internalFindViewById(R.id.avatar_progress));
        this.changeAvatarButton = ((AppCompatImageButton) finder.internalFindViewById(R.id.changeAvatar));
        this.editProgress = ((ProgressBar) finder.internalFindViewById(R.id.edit_progress));
        this.saveContainer = ((LinearLayoutCompat) finder.internalFindViewById(R.id.btnSaveContainer));
        // These three views are needed only for their click listeners, so they stay local rather
        // than becoming fields.
        View menuToggle = finder.internalFindViewById(R.id.menuToggle);
        View birthContainer = finder.internalFindViewById(R.id.birth_container);
        View saveButton = finder.internalFindViewById(R.id.btnSave);
        if (menuToggle != null) {
            menuToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditUserInfoActivity_.this.openProfile();
                }
            });
        }
        // The birthday text, its layout and the surrounding container all open the same date
        // picker, so a tap anywhere on the row works.
        if (birthdayText != null) {
            birthdayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditUserInfoActivity_.this.showBirthdayPicker();
                }
            });
        }
        if (birthdayLayout != null) {
            birthdayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditUserInfoActivity_.this.showBirthdayPicker();
                }
            });
        }
        if (birthContainer != null) {
            birthContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditUserInfoActivity_.this.showBirthdayPicker();
                }
            });
        }
        // Tapping either the change button or the avatar image itself starts the permission check
        // that leads to the gallery.
        if (changeAvatarButton != null) {
            changeAvatarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditUserInfoActivity_.this.requestStoragePermission();
                }
            });
        }
        if (avatarImage != null) {
            avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditUserInfoActivity_.this.requestStoragePermission();
                }
            });
        }
        // The save button and its container both trigger saveProfile, so the container's padding
        // is clickable too.
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditUserInfoActivity_.this.saveProfile();
                }
            });
        }
        if (saveContainer != null) {
            saveContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditUserInfoActivity_.this.saveProfile();
                }
            });
        }
        // Runs last, because initialize() fills the text fields and loads the avatar into the
        // views bound above; a later setContentView would repeat this and create a new presenter.
        initialize();
    }

    @Override
    void clearImageCache() {
        // Moves the base-class cache clearing off the calling thread, since Glide's clearDiskCache
        // does disk work and must not run on the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    EditUserInfoActivity_.super.clearImageCache();
                } catch (Throwable e) {
                    // Exceptions from the background task go to the default uncaught handler
                    // instead of vanishing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so the caller's declared view type must match the layout; an unknown id
        // returns null.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs activityDelegate for the duration of super.onCreate and initInjection so the
        // registration lands on it, then restores the previous notifier so other components are
        // unaffected.
        OnViewChangedNotifier previousDelegate = OnViewChangedNotifier.replaceNotifier(activityDelegate);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousDelegate);
        // Setting the layout after the notifier is ready fires onViewChanged through the override
        // below, which binds the views and calls initialize().
        setContentView(R.layout.activity_edit_user_ino);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the view is attached means findViewById in onViewChanged can see the new
        // hierarchy.
        activityDelegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        activityDelegate.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        activityDelegate.notifyViewChanged(this);
    }

    /**
     * Builds the Intent for this activity and decides which component launches it for a result.
     */
    public static class EditUserInfoIntentBuilder
            extends ActivityIntentBuilder<EditUserInfoActivity_.EditUserInfoIntentBuilder> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public EditUserInfoIntentBuilder(Context context) {
            super(context, EditUserInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then platform fragment, then the Activity context,
            // so results come back to the fragment when one was set.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is neither a fragment nor an Activity can't receive a
                        // result, so the requestCode is dropped and the screen is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
