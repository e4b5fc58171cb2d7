package ir.dalnetec.yekzan.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chaos.view.PinView;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.RemoteMessage;
import com.yekzan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.chatdetails.ChatDetailActivity_;
import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.loginverify.LoginVerifyActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.questiondetails.QuestionDetailsActivity_;
import ir.dalnetec.yekzan.activities.softwaresettings.SoftwareSettingsActivity_;
import ir.dalnetec.yekzan.activities.splash.SplashActivity_;
import ir.dalnetec.yekzan.activities.update.UpdateActivityBase;
import ir.dalnetec.yekzan.activities.update.UpdateActivity_;
import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.firebase.FCMMessaging;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import stubserver.StubServer;

/** The update screen (download or store), push notifications and the FCM token. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePushJobsTest extends JobTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    // ---- Update

    @Test
    public void newerVersionIsDownloadedWithProgressPausedBySecondTapAndInstalled() throws Exception {
        StubServer newer = new StubServer(0, 81);
        newer.start();
        System.setProperty("yekzan.baseUrl", newer.getUrl());
        try {
            UpdateActivity_ update = next(Robolectric.buildActivity(SplashActivity_.class).setup().get(), UpdateActivity_.class);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.update_ready_desc), ((TextView) dialog.findViewById(R.id.dialog_description)).getText().toString());
            dialog.findViewById(R.id.btn_yes).performClick();

            ShadowActivity.PermissionsRequest asked = shadowOf(update).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(update).getNextStartedActivity().getAction());
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Socket held = holdServer(newer);
            update.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            // The download runs; its request waits for the server
            int id = downloadId(update);
            waitUntil(() -> PRDownloader.getStatus(id) == Status.RUNNING);
            // A second tap on "get new version" pauses; the screen then resumes the download
            dialog.findViewById(R.id.btn_yes).performClick();
            assertEquals(Status.PAUSED, PRDownloader.getStatus(id));
            release(held);

            waitUntil(() -> shadowOf(update).peekNextStartedActivity() != null);
            assertTrue(ShadowToast.showedToast(app.getString(R.string.download_pause)));
            assertEquals("100%", ((TextView) update.findViewById(R.id.txtPercent)).getText().toString());
            assertEquals(100, ((ProgressBar) update.findViewById(R.id.progress)).getProgress());
            Intent install = shadowOf(update).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
            assertEquals(Uri.parse("content://com.yekzan.app.provider/update_apk/sampleapp.apk"), install.getData());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
            // The package in the app's own storage is the server's file, whole
            assertArrayEquals(read(new URL(newer.getUrl() + "api/user/androidgetappupdate?version=81").openStream()),
                    read(new FileInputStream(new File(app.getExternalFilesDir(null), "sampleapp/sampleapp.apk"))));
            assertTrue(update.isFinishing());
        } finally {
            newer.stop();
            System.setProperty("yekzan.baseUrl", server.getUrl());
        }
    }

    @Test
    public void versionDecidesPanelForcedOrOptionalDialogAndPlayOpensStore() {
        UpdateActivity_ current = openUpdate(77);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(texts(current).contains(app.getString(R.string.lay_start_app)));
        current.findViewById(R.id.startApp).performClick();
        next(current, LoginActivity_.class);

        UpdateActivity_ optional = openUpdate(81);
        Dialog yesNo = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.not_yet), ((TextView) yesNo.findViewById(R.id.btn_no)).getText().toString());
        yesNo.findViewById(R.id.btn_no).performClick();
        next(optional, LoginActivity_.class);

        // Installed from Play, which is on the device
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, launcher);

        UpdateActivity_ forced = openUpdate(80);
        Dialog only = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.get_new_version), ((TextView) only.findViewById(R.id.dialog_description)).getText().toString());
        assertNull(only.findViewById(R.id.btn_no));
        only.findViewById(R.id.dialog_ok_btn).performClick();
        Intent listing = shadowOf(forced).getNextStartedActivity();
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", listing.getComponent().getClassName());
        assertEquals(Uri.parse("market://details?id=com.yekzan.app"), listing.getData());
    }

    @Test
    public void failedDownloadAndUndeletableOldFileAreToldWithoutLooping() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The server (version 77) has no file for 82
        UpdateActivity_ update = openUpdate(82);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        int id = downloadId(update);
        waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.error_downloading)));
        assertEquals(id, downloadId(update));
        assertEquals(Status.UNKNOWN, PRDownloader.getStatus(id));

        // An old package in the way that cannot be deleted
        File apk = new File(app.getExternalFilesDir(null), "sampleapp/sampleapp.apk");
        assertTrue(new File(apk, "locked").mkdirs());
        ShadowToast.reset();
        update = openUpdate(82);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.cannot_delete_file, apk.getPath())));
        waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.error_downloading)));
    }

    // ---- Push notifications

    @Test
    public void eachPushShowsOnItsChannelAndOpensItsScreen() throws Exception {
        long me = loginNewMember("Mina").getGeneralInfo().getId();
        FCMMessaging fcm = Robolectric.buildService(FCMMessaging.class).create().get();

        fcm.onMessageReceived(push("type", "QuestionAnsweredNotify", "memberid", "" + me, "questionid", "12", "trackingcode", "QA-7"));
        Intent question = shown("question", R.string.channel_question, app.getString(R.string.your_question_answered, "QA-7"));
        assertEquals(QuestionDetailsActivity_.class.getName(), question.getComponent().getClassName());
        assertEquals(12L, question.getLongExtra("id", 0));
        // A second answer while the first notice is up opens its own question
        fcm.onMessageReceived(push("type", "QuestionAnsweredNotify", "memberid", "" + me, "questionid", "13", "trackingcode", "QA-8"));
        assertEquals(13L, shown("question", R.string.channel_question, app.getString(R.string.your_question_answered, "QA-8")).getLongExtra("id", 0));

        fcm.onMessageReceived(push("type", "CommentAddNotify", "memberid", "" + me, "chatid", "34"));
        Intent chat = shown("chat", R.string.new_comment_for_chat, app.getString(R.string.new_comment_for_chat_desc));
        assertEquals(ChatDetailActivity_.class.getName(), chat.getComponent().getClassName());
        assertEquals(34L, chat.getLongExtra("id", 0));

        fcm.onMessageReceived(push("type", "UpdateAvailable", "version", "81"));
        Intent update = shown("update", R.string.channel_update, app.getString(R.string.update_is_ready));
        assertEquals(UpdateActivity_.class.getName(), update.getComponent().getClassName());
        assertEquals(81, update.getIntExtra("newVersionCode", 0));

        // Not pregnant: the period home opens
        fcm.onMessageReceived(push("type", "OvulationPeek", "memberid", "" + me));
        Intent peak = shown("ovulation_peek", R.string.ovulation_peek, app.getString(R.string.ovulation_peek_desc));
        assertEquals(PeriodActivity_.class.getName(), peak.getComponent().getClassName());
    }

    @Test
    public void pushForAnotherMemberTurnedOffKindOrOldVersionShowsNothing() throws Exception {
        long me = loginNewMember("Mina").getGeneralInfo().getId();
        FCMMessaging fcm = Robolectric.buildService(FCMMessaging.class).create().get();
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        fcm.onMessageReceived(push("type", "CommentAddNotify", "memberid", "" + (me + 1), "chatid", "34"));
        fcm.onMessageReceived(push("type", "OvulationPeek", "memberid", "" + (me + 1)));
        fcm.onMessageReceived(push("type", "UpdateAvailable", "version", "77"));
        fcm.onMessageReceived(push("type", "OvulationPeek"));
        assertEquals(0, shadowOf(manager).size());

        // The member turns comments off in the notification settings
        SoftwareSettingsActivity_ settings = Robolectric.buildActivity(SoftwareSettingsActivity_.class).setup().get();
        settings.findViewById(R.id.comment_on_chat).performClick();
        settings.findViewById(R.id.btnSave).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        fcm.onMessageReceived(push("type", "CommentAddNotify", "memberid", "" + me, "chatid", "34"));
        assertEquals(0, shadowOf(manager).size());
        fcm.onMessageReceived(push("type", "QuestionAnsweredNotify", "memberid", "" + me, "questionid", "12", "trackingcode", "QA-7"));
        assertEquals(1, shadowOf(manager).size());
    }

    // ---- Token

    @Test
    public void newTokenIsStoredAndSentOnceAfterLogin() throws Exception {
        // A fresh install: FCM has handed no token yet
        AppPreferences.setFcmToken("");
        AppPreferences.setFcmOldToken("");
        String phone = newPhone();
        assertEquals(200, api("").register(98, phone, "Mina").execute().code());
        FCMMessaging fcm = Robolectric.buildService(FCMMessaging.class).create().get();
        firebaseApp();
        try {
            fcm.onNewToken("token-1");
            assertEquals("token-1", AppPreferences.getFcmToken());

            long id = logIn(phone).getGeneralInfo().getId();
            // Sent once the login is done; the token sent is kept as the one the server has
            waitUntil(() -> "token-1".equals(AppPreferences.getFcmOldToken()));
            assertArrayEquals(new String[]{"token-1", ""}, server.tokenUpdates(id).get(0));

            // Unchanged, also when FCM hands the same token again: the next logins send nothing
            logIn(phone);
            fcm.onNewToken("token-1");
            logIn(phone);

            // A new token is sent with the one it replaces
            fcm.onNewToken("token-2");
            assertEquals("token-1", AppPreferences.getFcmOldToken());
            logIn(phone);
            waitUntil(() -> "token-2".equals(AppPreferences.getFcmOldToken()));
            List<String[]> updates = server.tokenUpdates(id);
            assertEquals(2, updates.size());
            assertArrayEquals(new String[]{"token-2", "token-1"}, updates.get(1));
        } finally {
            FirebaseApp.clearInstancesForTest();
        }
    }

    //region helpers

    /** Logs in through the login and code screens; the start screen opens. */
    private MemberInfo logIn(String phone) {
        AppConfig.getInstance().logout();
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditTextPlus) login.findViewById(R.id.cellphone)).setText(phone);
        login.findViewById(R.id.login).performClick();
        LoginVerifyActivity_ verify = next(login, LoginVerifyActivity_.class);
        ((PinView) verify.findViewById(R.id.verifyCode)).setText(server.lastCode(phone));
        next(verify, CalendarSettingsActivity_.class);
        return AppConfig.getInstance().getMemberInfo();
    }

    /**
     * FCM hands a token only to an app whose default FirebaseApp is set up: on a device the
     * Firebase library's own FirebaseInitProvider does it from the app's google-services values,
     * which this tree does not hold, so these options stand for them. The library's token and
     * topic work needs Play Services, which this device lacks, so it calls no host.
     */
    private void firebaseApp() {
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:100000000000:android:1000000000000000")
                .setProjectId("yekzan-stand-in")
                .setApiKey("AIzaSyA-stand-in-key-000000000000000000")
                .setGcmSenderId("100000000000")
                .build());
    }

    /** A data message as FCM hands it to the app. */
    private static RemoteMessage push(String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/com.yekzan.app");
        bundle.putString("google.message_id", "0:" + System.nanoTime());
        bundle.putLong("google.sent_time", System.currentTimeMillis());
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    /** The notification shown (all share id 0) and the intent it opens, one-shot, in a new task. */
    private Intent shown(String channel, int title, String text) {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(channel, n.getChannelId());
        assertEquals(app.getString(title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        // One-shot with this push's extras, and immutable as Android 12+ requires of an app targeting it
        assertEquals(PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, shadowOf(n.contentIntent).getFlags());
        assertEquals(0, shadowOf(n.contentIntent).getRequestCode());
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertTrue(app.getSystemService(NotificationManager.class).getNotificationChannel(channel) != null);
        return intent;
    }

    private static int downloadId(UpdateActivity_ update) throws ReflectiveOperationException {
        Field downloadId = UpdateActivityBase.class.getDeclaredField("downloadId");
        downloadId.setAccessible(true);
        return downloadId.getInt(update);
    }

    private UpdateActivity_ openUpdate(int version) {
        ShadowDialog.reset();
        return Robolectric.buildActivity(UpdateActivity_.class,
                UpdateActivity_.createBuilder(app).withNewVersionCode(version).get()).setup().get();
    }

    /**
     * Keeps the stand-in server, which answers one request at a time, busy: it has answered
     * "100 Continue" to this request and waits in its handler for the body's one byte.
     */
    private static Socket holdServer(StubServer s) throws IOException {
        URL url = new URL(s.getUrl());
        Socket socket = new Socket(url.getHost(), url.getPort());
        socket.getOutputStream().write(("POST /api/user/terms HTTP/1.1\r\nHost: " + url.getHost()
                + "\r\nConnection: close\r\nExpect: 100-continue\r\nContent-Type: text/plain\r\nContent-Length: 1\r\n\r\n")
                .getBytes(StandardCharsets.US_ASCII));
        InputStream in = socket.getInputStream();
        StringBuilder head = new StringBuilder();
        while (!head.toString().endsWith("\r\n\r\n")) {
            int c = in.read();
            assertTrue(head.toString(), c >= 0);
            head.append((char) c);
        }
        assertTrue(head.toString(), head.toString().startsWith("HTTP/1.1 100"));
        return socket;
    }

    private static void release(Socket held) throws IOException {
        held.getOutputStream().write('x');
        read(held.getInputStream());
        held.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    //endregion
}
