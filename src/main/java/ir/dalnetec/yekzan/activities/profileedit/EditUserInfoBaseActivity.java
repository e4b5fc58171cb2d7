package ir.dalnetec.yekzan.activities.profileedit;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yekzan.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import ir.dalnetec.yekzan.activities.profile.ViewProfileActivity_;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.MemberUpdateFlow;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.DatePickerDialog;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.io.File;
import java.io.IOException;

import net.time4j.calendar.PersianCalendar;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Fields are package-private so the subclass can assign the bound views directly.
 */
public class EditUserInfoBaseActivity extends BaseActivity implements MemberUpdateFlow.MemberUpdateFinal {
    //region Constants
    private static final String TAG = EditUserInfoBaseActivity.class.getSimpleName();

    //endregion

    //region Variables & Properties
    CircleImageView avatarImage;

    TextInputLayout nameLayout;

    TextInputEditText nameText;

    TextInputLayout emailLayout;

    TextInputEditText emailText;

    TextInputLayout birthdayLayout;

    TextInputEditText birthdayText;

    ProgressBar avatarProgress;

    AppCompatImageButton changeAvatarButton;

    ProgressBar editProgress;
    /**
     * Holds the save button; it swaps visibility with editProgress while a save request is in
     * flight.
     */
    LinearLayoutCompat saveContainer;
    /**
     * Snapshot taken at initialize(); saveProfile copies it rather than editing it, so a failed
     * save leaves the snapshot unchanged.
     */
    private MemberInfo memberInfo;
    /**
     * Created in loadMemberInfo, so it is null until initialize() has run; saveProfile and
     * onActivityResult depend on that order.
     */
    private MemberUpdateFlow.MemberUpdateStage2 presenter;
    /**
     * Shared by both permission-request paths in requestStoragePermission.
     */
    private final PermissionCallback storagePermissionCallback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            // Request code 1 is passed on to EasyImage, and onActivityResult lets
            // EasyImage.handleActivityResult pick the result back up.
            EasyImage.openGallery(activity, 1);
        }

        @Override
        public void permissionRefused() {
            AppUtils.showResultDialog(
                    activity,
                    ResultStatus.Error,
                    getString(R.string.not_have_access),
                    getString(R.string.storage_denied));
        }
    };

    private final Dismissible storagePermissionRequest = new Dismissible() {
        @Override
        public void dismiss() {
            Nammu.askForPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermissionCallback);
        }
    };

    //endregion

    //region Functions
    private void applyTypefaces() {
        nameLayout.setTypeface(fontTypeface);
        emailLayout.setTypeface(fontTypeface);
        birthdayLayout.setTypeface(fontTypeface);
    }

    private void loadMemberInfo() {
        // Reads the member info cached in AppConfig; after a save the controller reloads
        // AppConfig, so re-entering the screen shows the saved values.
        memberInfo = AppConfig.getInstance().getMemberInfo();

        presenter = new EditUserInfoPresenter();
        // Registers this activity as the presenter's view before any field is filled, so presenter
        // callbacks have a target.
        presenter.next(this);

        fillFields();
    }

    private void fillFields() {
        nameText.setText(memberInfo.getGeneralInfo().getFullName());
        birthdayText.setText(memberInfo.getGeneralInfo().getBirthDate());
        emailText.setText(memberInfo.getGeneralInfo().getEmail());

        // After a successful avatar upload the controller stores the local file path and sets the
        // refresh flag, so the freshly picked image is shown instead of the one fetched by member
        // id.
        if (AppPreferences.isRefreshMember()) {
            AppUtils.loadImage(mContext,avatarImage, AppPreferences.getNewProfileImage());
        } else {
            AppUtils.loadAvatar(mContext,avatarImage, memberInfo.getGeneralInfo().getId());
        }
    }

    void openProfile() {
        ViewProfileActivity_.intentBuilder(mContext).start();
    }

    void saveProfile() {
        // Copies the snapshot and overwrites only the three edited fields, so other member data is
        // sent unchanged.
        MemberInfo info = new MemberInfo(memberInfo);
        info.getGeneralInfo().setBirthDate(birthdayText.getText().toString());
        info.getGeneralInfo().setEmail(emailText.getText().toString());
        info.getGeneralInfo().setFullName(nameText.getText().toString());

        // The presenter rejects an empty full name before any request is made.
        presenter.saveInfo(info);
    }

    void showBirthdayPicker() {
        // With an empty field the picker starts 25 years before today.
        PersianCalendar calendar = PersianCalendar
                .nowInSystemTime()
                .minus(25, PersianCalendar.Unit.YEARS);

        if (!TextUtils.isEmpty(birthdayText.getText().toString())) {
            calendar = PersianDateUtils.parsePersianDate(birthdayText.getText().toString());
            // A parsed birthday later than 12 years ago is clamped back to exactly 12 years ago;
            // for example a stored date 5 years back opens the picker at 12 years back.
            if (calendar.isAfter(PersianCalendar.nowInSystemTime().minus(12, PersianCalendar.Unit.YEARS))) {
                calendar = PersianCalendar
                        .nowInSystemTime()
                        .minus(12, PersianCalendar.Unit.YEARS);
            }
        }

        // The builder gets 80 years before and -12 years after; the selected date is kept within
        // the 12-year limit above.
        new DatePickerDialog.DatePickerBuilder()
                .setYearsBefore(80)
                .setYearsAfter(-12)
                .setActivity(activity)
                .setSelectedDate(calendar)
                .setListener(new DatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(PersianCalendar calendar) {
                        // The chosen date is written back as formatted text; saveProfile later
                        // sends that text as-is.
                        birthdayText.setText(PersianDateUtils.formatDate(calendar));
                    }
                })
                .build().show();
    }

    void initialize() {
        // Member info and presenter must exist before the typefaces are applied and before any
        // click handler runs.
        loadMemberInfo();
        applyTypefaces();
    }

    @Override
    public void showAvatarProgress() {
        try {
            // While uploading, the avatar and its change button are hidden so a second pick can't
            // start.
            avatarProgress.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.GONE);
            changeAvatarButton.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void reloadAvatar() {
        try {
            // Same choice as fillFields: the local uploaded file when the refresh flag is set,
            // otherwise the avatar by member id.
            if (AppPreferences.isRefreshMember()) {
                AppUtils.loadImage(mContext,avatarImage, AppPreferences.getNewProfileImage());
            } else {
                AppUtils.loadAvatar(mContext,avatarImage, memberInfo.getGeneralInfo().getId());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void hideAvatarProgress() {
        try {
            avatarProgress.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            changeAvatarButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    //endregion

    //region Click Listeners

    @Override
    public void onBackPressed() {
        // Back navigation opens the profile screen instead of calling super, so a back press does
        // not finish this activity here.
        openProfile();
    }

    void requestStoragePermission() {
        // With permission already granted the gallery opens at once.
        if (Nammu.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyImage.openGallery(activity, 1);
        } else if (Nammu.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // When Android advises a rationale, an explanatory dialog is shown first and the
            // permission is requested only after it is dismissed.
            AppUtils.showResultDialogWithListener(
                    activity,
                    ResultStatus.Info,
                    getString(R.string.need_permission),
                    getString(R.string.need_external_for_profile),
                    new Dismissible() {
                        @Override
                        public void dismiss() {
                            Nammu.askForPermission(activity,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionCallback);
                        }
                    }
            );
        } else {
            // First request, or the user chose not to be asked again; Nammu routes the outcome to
            // storagePermissionCallback.
            Nammu.askForPermission(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    storagePermissionCallback);
        }
    }

    //endregion

    //region Callbacks
    // The generated subclass runs this on a background thread.
    void clearImageCache() {
        // Clears Glide's on-disk cache so avatars loaded after the upload are fetched again rather
        // than read from disk.
        Glide.get(getApplicationContext()).clearDiskCache();
    }

    @Override
    public void showSaveSuccess() {
        // Callbacks may arrive after the screen is destroyed, so they return early instead of
        // touching views or showing dialogs.
        if (destroyed) return;

        AppUtils.showResultDialogWithListener(
                activity,
                ResultStatus.Success,
                getString(R.string.done),
                getString(R.string.edit_success),
                new Dismissible() {
                    @Override
                    public void dismiss() {
                        // Dismissing the success dialog leaves for the profile screen, which reads
                        // the reloaded AppConfig data.
                        ViewProfileActivity_
                                .intentBuilder(mContext)
                                .start();
                    }
                }
        );
    }

    @Override
    public void showProgress() {
        if (destroyed) return;

        // Hides the save control so a second save can't be sent while this one runs.
        saveContainer.setVisibility(View.GONE);
        editProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if (destroyed) return;

        saveContainer.setVisibility(View.VISIBLE);
        editProgress.setVisibility(View.GONE);
    }

    @Override
    public void showFieldError(int error) {
        // Used only for the empty-name check; the error is shown both as a dialog and on the name
        // field.
        AppUtils.showResultDialog(
                activity,
                ResultStatus.Error,
                getString(R.string.error),
                getString(error));

        nameText.setError(getString(error));
    }

    @Override
    public void showError(ResultMessage result) {
        if (destroyed) return;

        String message = result.getMessageText();
        // A message text of "2" (what the remote source sends on a network failure) is replaced by
        // a readable loading-error string; any other text is shown unchanged.
        if (StringUtils.parseIntSafe(message) == 2) {
            message = getString(R.string.errorloadingdata);
        }

        AppUtils.showResultDialog(
                activity,
                ResultStatus.Error,
                getString(R.string.error),
                message
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage decides whether this result belongs to its gallery request; other results are
        // ignored by it.
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new DefaultCallback() {
            @Override
            public void onImagePicked(File resized, EasyImage.ImageSource source, int requestCode) {
                try {
                    // Scales the pick to fit within 500×500 as JPEG at quality 90 and writes it to
                    // the public Pictures directory; the upload uses that compressed file.
                    resized = new Compressor(mContext)
                            .setMaxWidth(500)
                            .setMaxHeight(500)
                            .setQuality(90)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .compressToFile(resized);
                } catch (IOException e) {
                    // On a compression failure the upload is skipped and the error dialog is shown
                    // instead.
                    resized = null;
                    AppUtils.showResultDialog(
                            activity,
                            ResultStatus.Error,
                            getString(R.string.error_sending_file),
                            "");
                }

                if (resized != null) {
                    // The cache is cleared before the upload starts; the subclass runs this
                    // clearing off the main thread.
                    clearImageCache();
                    String mime = ContextUtils.getMimeType(resized.getAbsolutePath());
                    // The MIME type comes from the compressed file's path and becomes the upload
                    // part's media type.
                    presenter.uploadFile(resized, mime);
                }
            }
        });
    }

    //endregion

    //region Permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands permission results to Nammu, which calls the PermissionCallback registered by
        // askForPermission.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //endregion
}
