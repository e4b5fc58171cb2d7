/*
 * Drives the account flows through real activities in Robolectric against a StubServer, whose
 * address the app reads from the yekzan.baseUrl system property. Each test builds an activity and
 * acts on its views. It uses next to expect the activity that gets started and waitUntil to let
 * background calls and the main looper finish. Tests that point yekzan.baseUrl elsewhere restore
 * it to the shared server in a finally block, because later tests depend on it. Dialogs are found
 * through ShadowDialog by their description text, and a Play Services shadow lets the SMS code
 * flow start.
 */
package ir.dalnetec.yekzan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.chaos.view.PinView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.navigation.NavigationView;
import com.hbb20.CountryCodePicker;
import com.sun.net.httpserver.HttpServer;
import com.yekzan.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.expertdetails.ExpertDetailsActivity_;
import ir.dalnetec.yekzan.activities.launch.LaunchActivity_;
import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.loginverify.LoginVerifyActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.activities.register.RegisterActivity_;
import ir.dalnetec.yekzan.activities.splash.SplashActivity_;
import ir.dalnetec.yekzan.activities.terms.TermsActivity_;
import ir.dalnetec.yekzan.activities.update.UpdateActivity_;
import ir.dalnetec.yekzan.activities.wizard.WizardActivity_;
import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import stubserver.StubServer;

/** Start and account jobs: splash, wizard, register, login, code verify, terms, logout, app link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountJobsTest.PlayServicesSmsRetriever.class)
public class AccountJobsTest extends JobTestBase {

    /**
     * Waits until the latest dialog is showing with exactly this description, so a dialog left
     * from an earlier step, or one with other text, is not taken; callers then click its buttons.
     */
    private static Dialog dialogShowing(String description) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && description.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_description)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    private static String str(int id) {
        // Resolves a string resource through the test application, so expectations follow the
        // app's own texts.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ---- Splash

    @Test
    public void splashSendsLoggedOutToWizardAndMemberToStartScreen() throws Exception {
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // A fresh start with no token goes to the wizard.
        next(splash, WizardActivity_.class);

        // A token set without logging in still sends the splash to the wizard.
        AppPreferences.setUserToken("not-a-token");
        AppConfig.getInstance().reload();
        splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        next(splash, WizardActivity_.class);

        // After a real register and verify, the same splash goes to the calendar settings screen.
        loginNewMember("Sara");
        splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        next(splash, CalendarSettingsActivity_.class);
    }

    @Test
    public void splashNewerVersionOpensUpdate() throws Exception {
        // This server reports version 78; the update screen must receive 78 as newVersionCode, so
        // the splash treats it as newer than the app.
        StubServer newer = new StubServer(0, 78);
        newer.start();
        try {
            System.setProperty("yekzan.baseUrl", newer.getUrl());
            SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
            UpdateActivity_ update = next(splash, UpdateActivity_.class);
            assertEquals(78, update.getIntent().getIntExtra("newVersionCode", 0));
        } finally {
            // Restored even on failure so that later tests reach the shared server.
            System.setProperty("yekzan.baseUrl", server.getUrl());
            newer.stop();
        }
    }

    @Test
    public void splashOfflineAsksToRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back after the offline splash.
        android.net.NetworkInfo active = cm.getActiveNetworkInfo();
        // With no active network, the splash shows the loading error dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        Dialog dialog = dialogShowing(str(R.string.errorloadingdata));
        // The network is restored before retry is tapped, so the retry succeeds and the logged-out
        // member reaches the wizard.
        shadowOf(cm).setActiveNetworkInfo(active);
        dialog.findViewById(R.id.btn_yes).performClick();
        next(splash, WizardActivity_.class);
    }

    @Test
    public void splashMemberInfoFailureAsksToRetryOrExit() throws Exception {
        loginNewMember("Sara");
        // The URL is read, then the server is started and stopped, leaving an address where member
        // info requests fail while the member is still logged in.
        StubServer down = new StubServer(0, StubServer.DEFAULT_VERSION);
        String downUrl = down.getUrl();
        down.start();
        down.stop();
        System.setProperty("yekzan.baseUrl", downUrl);
        try {
            SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
            Dialog dialog = dialogShowing(str(R.string.failed_getting_member_data));
            System.setProperty("yekzan.baseUrl", server.getUrl());
            // Retrying against the working server recovers and opens the calendar settings screen.
            dialog.findViewById(R.id.btn_yes).performClick();
            next(splash, CalendarSettingsActivity_.class);

            System.setProperty("yekzan.baseUrl", downUrl);
            splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
            dialog = dialogShowing(str(R.string.failed_getting_member_data));
            // The no button on the same dialog finishes the splash instead.
            dialog.findViewById(R.id.btn_no).performClick();
            assertTrue(splash.isFinishing());
        } finally {
            System.setProperty("yekzan.baseUrl", server.getUrl());
        }
    }

    // ---- Wizard

    @Test
    public void wizardSwipesFivePagesThenLogin() {
        WizardActivity_ wizard = Robolectric.buildActivity(WizardActivity_.class).setup().get();
        ViewPager pager = wizard.findViewById(R.id.pager);
        // There are exactly five wizard pages; each is selected in turn, and its title must appear
        // among the visible texts.
        assertEquals(5, pager.getAdapter().getCount());
        int[] titles = {R.string.wizard_page1_title, R.string.wizard_page2_title, R.string.wizard_page3_title,
                R.string.wizard_page4_title, R.string.wizard_page5_title};
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i);
            // The main looper is idled so the page change is laid out before the texts are read.
            ShadowLooper.idleMainLooper();
            // The text list is the failure message, showing what was on screen.
            assertTrue(texts(wizard).toString(), texts(wizard).contains(str(titles[i])));
        }
        // Both buttons are tapped on the same wizard: register first, then login.
        wizard.findViewById(R.id.register).performClick();
        next(wizard, RegisterActivity_.class);
        wizard.findViewById(R.id.login).performClick();
        next(wizard, LoginActivity_.class);
    }

    // ---- Register, login, verify

    @Test
    public void registerVerifyOpensStartScreen() throws Exception {
        RegisterActivity_ register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        EditTextPlus phone = register.findViewById(R.id.cellphone);
        EditTextPlus name = register.findViewById(R.id.firstName);
        register.findViewById(R.id.register).performClick();
        // With both fields empty only the phone error is expected, and the name error appears only
        // once a number is given, which shows the order of the checks.
        assertEquals(str(R.string.cellphonerequired), phone.getError().toString());
        String number = newPhone();
        phone.setText(number);
        register.findViewById(R.id.register).performClick();
        assertEquals(str(R.string.firstnamerequired), name.getError().toString());
        name.setText("Mina Ahmadi");
        // The picker starts at Iran, the country the app's numbers and stored default (98) are of
        assertEquals(98, ((CountryCodePicker) register.findViewById(R.id.ccp)).getSelectedCountryCodeAsInt());
        register.findViewById(R.id.register).performClick();
        // A valid form registers the member, stores the phone and a positive member id, and opens
        // verify showing the number.
        LoginVerifyActivity_ verify = next(register, LoginVerifyActivity_.class);
        assertEquals(number, AppPreferences.getCellphone());
        assertTrue(AppPreferences.getMemberId() > 0);
        assertTrue(texts(verify).contains(number));

        // The FCM token is set before the code is entered; after verification, the test waits for
        // it to appear as the old token.
        AppPreferences.setFcmToken("fcm-1");
        PinView pin = verify.findViewById(R.id.verifyCode);
        // server.lastCode gives the code the server issued for this number; filling the PinView is
        // enough to trigger verification, with no button tap.
        pin.setText(server.lastCode(number));
        next(verify, CalendarSettingsActivity_.class);
        assertTrue(AppConfig.getInstance().isLoggedIn());
        assertEquals("Mina Ahmadi", AppConfig.getInstance().getGeneralInfo().getFullName());
        waitUntil(() -> "fcm-1".equals(AppPreferences.getFcmOldToken()));

        // A server that answers 201 Created with the new member's id is a success too
        HttpServer created = serverAnswering(201, "{\"Data\":\"41\",\"MessageText\":\"Created\"}");
        try {
            RegisterActivity_ again = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
            ((EditTextPlus) again.findViewById(R.id.cellphone)).setText(newPhone());
            ((EditTextPlus) again.findViewById(R.id.firstName)).setText("Mina");
            again.findViewById(R.id.register).performClick();
            next(again, LoginVerifyActivity_.class);
            // The string Data "41" becomes member id 41.
            assertEquals(41, AppPreferences.getMemberId());
        } finally {
            created.stop(0);
            System.setProperty("yekzan.baseUrl", server.getUrl());
        }
    }

    /** Play Services on the device: it accepts the app's request to wait for the code's SMS. */
    @Implements(className = "com.google.android.gms.internal.auth-api-phone.zzab", isInAndroidSdk = false)
    public static class PlayServicesSmsRetriever {
        @Implementation
        public Task<Void> startSmsRetriever() {
            // Returns an already successful task, so the app's request to start listening for the
            // SMS completes as if Play Services accepted it.
            return Tasks.forResult(null);
        }
    }

    @Test
    public void loginAndVerifyChecks() throws Exception {
        String number = newPhone();
        // The number is registered straight through the API, so the login screen can find it.
        assertEquals(200, api("").register(98, number, "Leila").execute().code());

        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        EditTextPlus phone = login.findViewById(R.id.cellphone);
        login.findViewById(R.id.login).performClick();
        assertEquals(str(R.string.cellphonerequired), phone.getError().toString());
        // A number never registered gets the not-registered dialog, which is dismissed before the
        // registered number is tried.
        phone.setText(newPhone());
        login.findViewById(R.id.login).performClick();
        dialogShowing("This number is not registered.").dismiss();
        phone.setText(number);
        login.findViewById(R.id.login).performClick();
        LoginVerifyActivity_ verify = next(login, LoginVerifyActivity_.class);

        // Tapping verify with an empty pin puts the required error on the verify button itself.
        verify.findViewById(R.id.verify).performClick();
        assertEquals(str(R.string.verifycoderequired), ((TextView) verify.findViewById(R.id.verify)).getError().toString());

        PinView pin = verify.findViewById(R.id.verifyCode);
        String code = server.lastCode(number);
        // A wrong code is derived from the issued one: if it is 12345 the test enters 54321,
        // otherwise 12345, so it never matches; the pin is then cleared.
        pin.setText(code.equals("12345") ? "54321" : "12345");
        dialogShowing("The code is not right.");
        assertEquals("", pin.getText().toString());

        TextView again = verify.findViewById(R.id.sendAgain);
        // Send again asks for a new code, so the server's last code changes; the button is
        // disabled, and a countdown starts at 60 and is seen ticking to 59.
        again.performClick();
        waitUntil(() -> !code.equals(server.lastCode(number)));
        assertFalse(again.isEnabled());
        TextView count = verify.findViewById(R.id.countDownText);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertTrue(count.getText().toString(), count.getText().toString().endsWith(" 60"));
        waitUntil(() -> count.getText().toString().endsWith(" 59"));

        // The SMS retriever of Play Services delivers the new code
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        // The broadcast mimics the SMS Retriever: a SUCCESS status and a message that starts with
        // <#> and the current code, followed by an 11-character line, the shape that API uses.
        Bundle extras = new Bundle();
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + server.lastCode(number) + "\nabcdefghijk");
        sms.putExtras(extras);
        // Receiving the broadcast fills and submits the code, ending on the calendar settings
        // screen.
        verify.sendBroadcast(sms);
        next(verify, CalendarSettingsActivity_.class);
        assertTrue(AppConfig.getInstance().isLoggedIn());
    }

    // ---- Terms

    @Test
    public void termsShownFromServerAndCached() {
        // Emptying the cached terms makes the terms screen fetch them; the wait ends once they are
        // stored.
        AppPreferences.setTerms("");
        RegisterActivity_ register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        register.findViewById(R.id.agree_to_term).performClick();
        TermsActivity_ terms = next(register, TermsActivity_.class);
        waitUntil(() -> !AppPreferences.getTerms().isEmpty());
        android.webkit.WebView web = terms.findViewById(R.id.artWBody);
        // The HTML loaded into the WebView must contain the stored terms text.
        String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains(AppPreferences.getTerms()));
    }

    // ---- Logout

    @Test
    public void drawerExitLogsOut() throws Exception {
        MemberInfo info = loginNewMember("Nazanin");
        // Pregnant false and a first period day are sent to the server; its answer is stored
        // locally and AppConfig is reloaded, so the period screen has a full member.
        info.getHealthInfo().setPregnant(false);
        info.getPeriodInfo().setFirstPeriodDay("1403/1/1");
        MemberInfo saved = api(AppConfig.getInstance().getToken()).updateMemberInfo(info).execute().body();
        new ir.dalnetec.yekzan.repository.DataRepository().saveMemberInfo(saved);
        AppConfig.getInstance().reload();
        PeriodActivity_ home = Robolectric.buildActivity(PeriodActivity_.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The drawer's exit item asks for confirmation first; yes leads to the login screen.
        nav.getMenu().performIdentifierAction(R.id.exit, 0);
        Dialog dialog = dialogShowing(str(R.string.sure_to_exit));
        dialog.findViewById(R.id.btn_yes).performClick();
        next(home, LoginActivity_.class);
        assertFalse(AppConfig.getInstance().isLoggedIn());
        // Nothing of the member is left
        assertNull(AppConfig.getInstance().getMemberInfo());
        assertNull(AppConfig.getInstance().getGeneralInfo());
    }

    // ---- App link

    /** Android resolves the link through the manifest's intent filter and starts that activity. */
    private static LaunchActivity_ link(String uri) {
        // The intent has no component; resolveActivity must pick LaunchActivity_ from the manifest
        // before the intent is made explicit and built.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(LaunchActivity_.class.getName(), target.activityInfo.name);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return Robolectric.buildActivity(LaunchActivity_.class, intent).setup().get();
    }

    @Test
    public void appLinkOpensItsScreen() throws Exception {
        loginNewMember("Roya");
        // requesttype question with expertid 3 opens asking with expertId 3, and Call opens expert
        // details with id 3.
        AskQuestionActivity_ ask = next(link("yekzan://launch?requesttype=question&expertid=3"), AskQuestionActivity_.class);
        assertEquals(3, ask.getIntent().getLongExtra("expertId", 0));
        ExpertDetailsActivity_ expert = next(link("yekzan://launch?requesttype=Call&expertid=3"), ExpertDetailsActivity_.class);
        assertEquals(3, expert.getIntent().getLongExtra("id", 0));
        // An unknown requesttype, or none at all, falls back to the calendar settings screen.
        next(link("yekzan://launch?requesttype=nothing&expertid=3"), CalendarSettingsActivity_.class);
        next(link("yekzan://launch?expertid=3"), CalendarSettingsActivity_.class);
    }
}
