/*
 * Screen that checks the incoming newVersionCode and, when an update applies, downloads the new
 * APK with PRDownloader and hands it to the system installer. showUpdateDialog chooses between the
 * already-updated panel, a dialog with no choice, and an optional yes/no dialog. Accepting runs
 * startUpdateByInstaller, which either opens the Play Store listing or, for Bazaar and
 * direct-download installs, asks for storage permission and then calls update. update starts,
 * pauses or resumes the single download tracked by downloadId, drives the progress bar, and on
 * completion launches the install intent and finishes. onCreate must set the target file before
 * any of this runs.
 */
package ir.dalnetec.yekzan.activities.update;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.FileProvider;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.VisibilityCallback;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.io.File;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class UpdateActivityBase extends BaseActivity  {

    private static final String TAG = UpdateActivityBase.class.getSimpleName();

    ProgressBar progressBar;

    LinearLayoutCompat downloadProgress;

    AppCompatTextView percentText;

    LinearLayoutCompat alreadyUpdatedPanel;

    /**
     * Set from the launching Intent's extras. It is 0 when the extra is absent, which takes the
     * already-updated branch.
     */
    int newVersionCode;

    /**
     * showUpdateDialog appends the version code to this before any download starts.
     */
    private String updateUrl = RetrofitClient.getBaseUrl() + "api/user/androidgetappupdate?version=";
    // Set in onCreate, in the app's own storage, where other apps cannot replace the package before it is installed
    String storageDirPath;
    File storageDir;
    File apkFile;

    /**
     * Id of the current PRDownloader task. It is 0 before any download has been started.
     */
    private int downloadId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the directory path from the app-specific external files directory plus a
        // subfolder. The APK file name matches the one passed to PRDownloader in update.
        storageDirPath = getExternalFilesDir(null) + "/sampleapp/";
        storageDir = new File(storageDirPath);
        apkFile = new File(storageDir, "sampleapp.apk");
    }

    private Uri prepareDownloadFile() {
        // Deletes any old copy so the download writes a fresh file. If deleting fails, a toast is
        // shown and the flow carries on.
        Uri outputFileUri = Uri.parse("file://" + apkFile);
        if (apkFile.exists()) {
            if (!apkFile.delete()) {
                ContextUtils.showToast(mContext, getString(R.string.cannot_delete_file, apkFile.getPath()));
            }
        }
        return outputFileUri;
    }

    void showUpdateDialog() {

        backPressType = BackPressType.StartPoint;

        // Codes up to 77 show the already-updated panel and hide the progress area, with no
        // dialog.
        if (newVersionCode <= 77) {
            alreadyUpdatedPanel.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.GONE);
        } else {
            // For example, a code of 84 makes the query end in "version=84".
            updateUrl += newVersionCode;
            // Versions divisible by ten offer no option to postpone the update
            if (newVersionCode % 10 == 0) {
                // For example, 80 or 90 take this branch, and closing the dialog starts the
                // update; 83 gets the yes/no dialog instead.
                AppUtils.showResultDialogWithListener(activity, ResultStatus.Info, getString(R.string.update_ready), getString(R.string.get_new_version), new Dismissible() {
                    @Override
                    public void dismiss() {
                        startUpdateByInstaller();
                    }
                });
            } else {
                AppUtils.showYesNoDialog(activity, getString(R.string.update_ready), getString(R.string.update_ready_desc),
                        getString(R.string.get_new_version), getString(R.string.not_yet), new VisibilityCallback() {
                            @Override
                            public void onYes() {
                                startUpdateByInstaller();
                            }

                            @Override
                            public void onNo() {
                                // Declining returns to the start screen through goBack.
                                goBack();
                            }
                        });
            }
        }
    }

    void onStartAppClicked() {
        goBack();
    }

    void goBack() {
        openStartScreen();
    }

    void ensureStoragePermission() {
        // If either check succeeds, update runs straight away. Otherwise a rationale dialog is
        // shown first when the system asks for one, and the permission request is made once it
        // closes.
        if (Nammu.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                Nammu.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            update();
        } else {
            if (Nammu.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AppUtils.showResultDialogWithListener(activity, ResultStatus.Info, getString(R.string.need_permission),
                        getString(R.string.need_storage_permission_to_update), new Dismissible() {
                            @Override
                            public void dismiss() {
                                Nammu.askForPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionCallback);
                            }
                        });
            } else {
                Nammu.askForPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, permissionCallback);
            }
        }
    }

    /**
     * Receives the outcome of askForPermission through onRequestPermissionsResult below. A refusal
     * only shows an error dialog.
     */
    private final PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void permissionGranted() {
            update();
        }

        @Override
        public void permissionRefused() {
            AppUtils.showResultDialog(activity, ResultStatus.Error, getString(R.string.not_have_access), getString(R.string.storage_denied));
        }
    };

    void openPlayStoreListing() {
        try {
            // getLaunchIntentForPackage returns null when the store app is missing. That, or any
            // failure to start the activity, lands in the catch, which opens the web listing
            // instead.
            Intent i = getPackageManager().getLaunchIntentForPackage("com.android.vending");
            i.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(i);
        } catch (Exception e) {
            ContextUtils.openUrl(mContext, "https://play.google.com/store/apps/details?id=" + getPackageName());
        }
    }

    private void startUpdateByInstaller() {
        // Bazaar and direct-download installs fetch the APK themselves; any other installer type
        // goes to the Play Store.
        switch (ContextUtils.getInstallerType(mContext)) {
            case Bazaar:
                checkPermissionAndDownload();
                break;
            case DirectDownload:
                checkPermissionAndDownload();
                break;
            default:
                openPlayStoreListing();
                break;
        }
    }

    void checkPermissionAndDownload() {
        ensureStoragePermission();
    }

    private void update() {

        downloadProgress.setVisibility(View.VISIBLE);
        prepareDownloadFile();

        // A running download is paused and a paused one resumed; otherwise a new one starts
        if (Status.RUNNING == PRDownloader.getStatus(downloadId)) {
            PRDownloader.pause(downloadId);
            return;
        }

        if (Status.PAUSED == PRDownloader.getStatus(downloadId)) {
            PRDownloader.resume(downloadId);
            return;
        }

        // Starts a new download into storageDirPath under the same file name as apkFile. Its id is
        // kept so a later call can pause or resume it.
        downloadId = PRDownloader.download(updateUrl, storageDirPath, "sampleapp.apk")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        downloadProgress.setVisibility(View.VISIBLE);
                        alreadyUpdatedPanel.setVisibility(View.GONE);
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        ContextUtils.showToast(mContext, getString(R.string.download_pause));
                        startUpdateByInstaller();
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        double currentProgress = 0;
                        // Checking totalBytes keeps progress at 0 when the size is unknown or
                        // zero, avoiding a division by zero. For example, 512 of 2048 bytes gives
                        // 25.0, shown as 25%.
                        if (progress.totalBytes > 0) {
                            currentProgress = (double) progress.currentBytes / progress.totalBytes * 100;
                        }
                        progressBar.setProgress((int) currentProgress);
                        percentText.setText(((int) currentProgress) + "%");
                    }
                }).start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        Intent installIntent;
                        if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.N)) {
                            Uri apkUri = FileProvider.getUriForFile(mContext, "com.yekzan.app.provider", apkFile);
                            installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                            installIntent.setData(apkUri);
                            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            Uri apkUri = Uri.fromFile(apkFile);
                            installIntent = new Intent(Intent.ACTION_VIEW);
                            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        startActivity(installIntent);
                        // This activity closes once the installer has been launched.
                        finish();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // A failed download only shows a toast; the progress area is left visible.
                        ContextUtils.showToast(mContext, getString(R.string.error_downloading));
                    }

                });
    }

    @Override
    public void onBackPressed() {
        // Back opens the start screen instead of using the default back behaviour.
        goBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to Nammu so that permissionCallback gets invoked.
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
