/*
 * Drives the profile screens under Robolectric for a member who has just reached the period home,
 * reusing HomeJobsTest's static helpers for clicks, dialogs, dates, saving and server reads. Most
 * tests reach the profile hub through the drawer header and edit fields through wheels, the date
 * picker and selector dialogs. Each test saves through the shared save helper and then checks the
 * stored values with onServer, and some reopen the screen to read the values back. The avatar test
 * answers the permission request, serves a gallery image from the shadow content resolver, and
 * points the base-URL system property at a dead port to make an upload fail, restoring it
 * afterwards. The notification test removes the stored settings from Realm and reloads AppConfig
 * to start from an empty state.
 */
package ir.dalnetec.yekzan.jobs;

import static ir.dalnetec.yekzan.jobs.HomeJobsTest.assertOpens;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.newDialog;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.open;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.onServer;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.periodHome;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.pickDate;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.save;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.opens;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.description;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.text;
import static ir.dalnetec.yekzan.jobs.HomeJobsTest.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.yekzan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import io.realm.Realm;
import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.membersttings.MedicalRecordActivity_;
import ir.dalnetec.yekzan.activities.profile.InviteActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.profile.ViewProfileActivity_;
import ir.dalnetec.yekzan.activities.profileedit.EditUserInfoActivity_;
import ir.dalnetec.yekzan.activities.softwaresettings.SoftwareSettingsActivity_;
import ir.dalnetec.yekzan.activities.transaction.TransactionActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.model.MemberAppInfo;
import ir.dalnetec.yekzan.model.MemberAppSettings;
import ir.dalnetec.yekzan.model.MemberHealthInfo;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import okhttp3.OkHttpClient;

/**
 * The profile side: view and edit profile, avatar, medical record, notification settings and
 * invite, each from a new member's period home.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends JobTestBase {

    /** The profile hub, from the drawer header of a new member's period home. */
    private static ViewProfileActivity_ profile(String name) throws Exception {
        // A new member with a first period day two months ago, who lands on the period home.
        PeriodActivity_ home = periodHome(name);
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.view_profile).performClick();
        // The drawer header's profile button opens the hub, and next waits for it.
        return next(home, ViewProfileActivity_.class);
    }

    /** Turns the wheel the panel opens to value and selects it. */
    private static void wheel(Activity screen, int panelId, String value) {
        // The panel is expected to show an AlertDialog at once. The value is found by its shown
        // text, and the positive button confirms the choice.
        screen.findViewById(panelId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), value).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void profileShowsItsLinksAndEditsNameEmailAndBirthday() throws Exception {
        ViewProfileActivity_ profile = profile("Leila Rahimi");
        // The hub shows the member's name and the cellphone from the general info.
        assertEquals("Leila Rahimi", text(profile, R.id.userFullname));
        assertEquals(AppConfig.getInstance().getGeneralInfo().getCellphone(), text(profile, R.id.cellphoneNumber));
        opens(profile, R.id.health_info, MedicalRecordActivity_.class);
        opens(profile, R.id.settings, SoftwareSettingsActivity_.class);
        opens(profile, R.id.transaction, TransactionActivity_.class);
        Intent calendar = opens(profile, R.id.women_cal, CalendarSettingsActivity_.class);
        assertEquals(BackPressType.Back, calendar.getSerializableExtra("backType"));
        // Back on the hub starts the period home as a new screen.
        profile.onBackPressed();
        assertOpens(PeriodActivity_.class, shadowOf(profile).getNextStartedActivity());

        EditUserInfoActivity_ edit = open(profile, EditUserInfoActivity_.class, R.id.edit_profile);
        TextView name = edit.findViewById(R.id.txt_name);
        assertEquals("Leila Rahimi", name.getText().toString());
        // With the name emptied, saving shows a dialog and sets the required-name error on the
        // field itself.
        name.setText("");
        Dialog before = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.btnSave).performClick();
        Dialog error = newDialog(before);
        assertEquals(edit.getString(R.string.firstnamerequired), name.getError().toString());
        // Closing the error dialog by hand lets the form be filled again. save records its own
        // before dialog, so the later success dialog is still the new one.
        error.dismiss();

        name.setText("Leila Rahimi Nia");
        ((TextView) edit.findViewById(R.id.txt_email)).setText("leila@mail.example");
        // monthsBack 0 keeps the month the picker opens on, and day 12 is picked. The birthday
        // text then ends in "/12", and that exact text must reach the server.
        pickDate(edit.findViewById(R.id.birth_container), 0, "12");
        String birthday = text(edit, R.id.txt_birthday);
        assertTrue(birthday.endsWith("/12"));
        ViewProfileActivity_ shown = save(edit, R.id.btnSave, ViewProfileActivity_.class);
        assertEquals("Leila Rahimi Nia", text(shown, R.id.userFullname));
        MemberInfo saved = onServer();
        assertEquals("leila@mail.example", saved.getGeneralInfo().getEmail());
        assertEquals(birthday, saved.getGeneralInfo().getBirthDate());
    }

    private static void answerPermission(Activity activity, String[] permissions, int result) {
        // Robolectric records the permission request as an activity started for result. Answering
        // it with the platform's permission name and result extras acts as the system dialog's
        // reply.
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void avatarIsAskedForPickedCompressedUploadedAndShown() throws Exception {
        EditUserInfoActivity_ edit = open(profile("Nazanin Moradi"), EditUserInfoActivity_.class, R.id.edit_profile);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // refused first, then granted, in the system's permission dialog
        edit.findViewById(R.id.changeAvatar).performClick();
        assertArrayEquals(storage, shadowOf(edit).getLastRequestedPermission().requestedPermissions);
        Dialog before = ShadowDialog.getLatestDialog();
        // A refusal shows the storage_denied dialog, and no picker is started.
        answerPermission(edit, storage, PackageManager.PERMISSION_DENIED);
        assertEquals(edit.getString(R.string.storage_denied), description(newDialog(before)));
        edit.findViewById(R.id.changeAvatar).performClick();
        // The permission is also granted in the shadow application, so any later permission check
        // agrees with the granted result.
        shadowOf(edit.getApplication()).grantPermissions(storage);
        answerPermission(edit, storage, PackageManager.PERMISSION_GRANTED);

        // the gallery's part: a 2000x1500 JPEG
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        // A granted request goes on to a gallery pick made with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 2000x1500 image encoded as JPEG on the JVM side stands in for the gallery file.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri picked = Uri.parse("content://gallery.pictures/images/7");
        // The shadow content resolver serves these bytes for the picked URI.
        shadowOf(edit.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        // Lets MimeTypeMap resolve the jpg extension to image/jpeg.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The progress view going GONE marks the end of the compress-and-upload work.
        waitUntil(() -> edit.findViewById(R.id.avatar_progress).getVisibility() == View.GONE);
        // The upload sets the refresh-member flag.
        assertTrue(AppPreferences.isRefreshMember());

        // The preferences hold the path of the compressed file that was sent.
        File sent = new File(AppPreferences.getNewProfileImage());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, so the size is read without loading the pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sent.getPath(), size);
        // Compressor samples down by powers of two while both sides stay at least 500
        assertEquals(1000, size.outWidth);
        // 2000x1500 halved once gives 1000x750. Halving again would give 375 for the height, which
        // is below 500, so the sampling stops there.
        assertEquals(750, size.outHeight);
        // Fetches the avatar the server stored for this member id, to compare it byte for byte
        // with the file sent.
        byte[] stored = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.getUrl()
                + "api/ui/image/Avatar?id=" + AppConfig.getInstance().getMemberId()).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(sent.toPath()), stored);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.profileImage).getVisibility());

        // A second picture whose upload fails leaves the first as the avatar shown
        String serverUrl = System.getProperty("yekzan.baseUrl");
        // Nothing listens on port 1, so the second upload fails. The finally block restores the
        // property for later tests.
        System.setProperty("yekzan.baseUrl", "http://127.0.0.1:1/");
        try {
            edit.findViewById(R.id.changeAvatar).performClick();
            picker = shadowOf(edit).getNextStartedActivityForResult();
            Uri second = Uri.parse("content://gallery.pictures/images/8");
            shadowOf(edit.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(jpeg.toByteArray()));
            // Captured before the result arrives, so that newDialog waits for the error dialog.
            Dialog shown = ShadowDialog.getLatestDialog();
            shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(second));
            assertEquals(edit.getString(R.string.errorloadingdata), description(newDialog(shown)));
        } finally {
            System.setProperty("yekzan.baseUrl", serverUrl);
        }
        // A failed upload leaves the stored path at the first picture.
        assertEquals(sent.getPath(), AppPreferences.getNewProfileImage());
    }

    @Test
    public void medicalRecordIsSavedReadBackAndKeptByCalendarSettings() throws Exception {
        ViewProfileActivity_ profile = profile("Soheila Amini");
        MedicalRecordActivity_ record = open(profile, MedicalRecordActivity_.class, R.id.health_info);
        // Each wheel picks its value by the text shown in its dialog.
        wheel(record, R.id.birthYearPnl, "1370");
        wheel(record, R.id.weightPnl, "61");
        wheel(record, R.id.tallPnl, "165");
        // the first selector shows the stored list (else the array) and fetches the server's
        record.findViewById(R.id.diseasePnl).performClick();
        // Closing the first selector with nothing picked lets the fetched list load, and the wait
        // below holds until it contains Asthma.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelect).performClick();
        waitUntil(() -> AppPreferences.getDiseaseList().contains("Asthma"));
        // Opened again, the selector lists the fetched entries, so Asthma can be picked.
        record.findViewById(R.id.diseasePnl).performClick();
        Dialog diseases = ShadowDialog.getLatestDialog();
        withText(diseases.getWindow().getDecorView(), "Asthma").performClick();
        diseases.findViewById(R.id.btnSelect).performClick();
        withText(record.findViewById(R.id.isMarried), record.getString(R.string.lay_married)).performClick();
        // Only the pregnancy-history box is clicked, so the abortion history stays false on the
        // server.
        record.findViewById(R.id.preg_history).performClick();
        ((TextView) record.findViewById(R.id.health_desc)).setText("No allergies");
        profile = save(record, R.id.btnSave, ViewProfileActivity_.class);

        MemberHealthInfo saved = onServer().getHealthInfo();
        assertEquals(1370, (int) saved.getBirthYear());
        assertEquals(61, (int) saved.getWeight());
        assertEquals(165, (int) saved.getHeight());
        assertEquals("Asthma", saved.getDisease());
        assertTrue(saved.getMarried());
        assertTrue(saved.getHasPregHistory());
        assertFalse(saved.getHasAbortionHistory());
        assertEquals("No allergies", saved.getCommonDesc());

        // Reopening the record shows the stored values in its buttons and text field.
        record = open(profile, MedicalRecordActivity_.class, R.id.health_info);
        assertEquals("1370", text(record, R.id.birthYearBtn));
        assertEquals("Asthma", text(record, R.id.diseaseBtn));
        assertEquals("No allergies", text(record, R.id.health_desc));
        // calendar settings sends the whole member info: the record must stay
        save(open(profile, CalendarSettingsActivity_.class, R.id.women_cal), R.id.btnSave, PeriodActivity_.class);
        assertEquals("Asthma", onServer().getHealthInfo().getDisease());

        // Recreated, as after a rotation, each screen keeps one form in each place
        MedicalRecordActivity_ turned = Robolectric.buildActivity(MedicalRecordActivity_.class).setup().recreate().get();
        // Exactly one child each: recreating the screen must not add a second form to the
        // container.
        assertEquals(1, ((ViewGroup) turned.findViewById(R.id.settings_container)).getChildCount());
        CalendarSettingsActivity_ settings = Robolectric.buildActivity(CalendarSettingsActivity_.class).setup().recreate().get();
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.periodInfoContainer)).getChildCount());
        assertEquals(1, ((ViewGroup) settings.findViewById(R.id.pregnancyInfoContainer)).getChildCount());
    }

    @Test
    public void notificationSettingsAreSavedAndReadBack() throws Exception {
        ViewProfileActivity_ profile = profile("Fatemeh Rostami");
        SoftwareSettingsActivity_ settings = open(profile, SoftwareSettingsActivity_.class, R.id.settings);
        // answered questions and ovulation peak switched, comments left
        int[] toggles = {R.id.answer_question, R.id.comment_on_chat, R.id.ovulation_peek_time};
        // expected[i] is the current state flipped for the two toggles clicked below (indexes 0
        // and 2) and left as it is for index 1; for example, a toggle that starts checked at index
        // 0 is expected unchecked.
        boolean[] expected = new boolean[3];
        for (int i = 0; i < 3; i++) {
            expected[i] = ((CompoundButton) settings.findViewById(toggles[i])).isChecked() != (i != 1);
        }
        settings.findViewById(R.id.answer_question).performClick();
        settings.findViewById(R.id.ovulation_peek_time).performClick();
        profile = save(settings, R.id.btnSave, ViewProfileActivity_.class);
        MemberAppSettings saved = onServer().getAppSetting();
        // The server's three flags must match the expected states, in the same order as toggles.
        assertArrayEquals(expected, new boolean[]{saved.isQuestionNotification(), saved.isChatNotification(), saved.isOvulationNotification()});

        settings = open(profile, SoftwareSettingsActivity_.class, R.id.settings);
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i], ((CompoundButton) settings.findViewById(toggles[i])).isChecked());
        }

        // A member with no app setting stored: the toggles start on, and saving sends them
        Realm realm = Realm.getDefaultInstance();
        // Deleting the stored app settings and reloading AppConfig makes the screen start as for a
        // member with none stored.
        realm.executeTransaction(r -> r.delete(MemberAppSettings.class));
        realm.close();
        AppConfig.getInstance().reload();
        settings = Robolectric.buildActivity(SoftwareSettingsActivity_.class).setup().get();
        // The toggles all start on here, so clicking the comment toggle leaves {true, false, true}
        // to be saved.
        settings.findViewById(R.id.comment_on_chat).performClick();
        save(settings, R.id.btnSave, ViewProfileActivity_.class);
        saved = onServer().getAppSetting();
        assertArrayEquals(new boolean[]{true, false, true}, new boolean[]{saved.isQuestionNotification(), saved.isChatNotification(), saved.isOvulationNotification()});
    }

    @Test
    public void inviteShowsTheTextAndSharesIt() throws Exception {
        PeriodActivity_ home = periodHome("Zahra Ghasemi");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.tell_to_friend, 0);
        InviteActivity_ invite = next(home, InviteActivity_.class);
        // The expected texts come from the app info on the server.
        MemberAppInfo app = onServer().getAppInfo();
        assertEquals(app.getInvitationText(), text(invite, R.id.txtDesc));
        invite.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the invitation share text and the Instagram URL, joined by a single
        // space.
        assertEquals(app.getInvitationShareText() + " " + app.getInstagramUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
