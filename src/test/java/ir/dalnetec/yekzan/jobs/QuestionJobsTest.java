/*
 * Robolectric tests drive the question screens of the app (lists, details with text or voice
 * answers, asking, and the credit dialog) against the test server that the base class provides.
 * Each test logs in a member or uses the server's seeded questions, then acts on real views and
 * waits for the screens to settle. Network failures are forced by pointing the "yekzan.baseUrl"
 * system property at an unreachable address, and the @After method points it back at the server.
 * The private helpers at the end read views (list pages, rows, titles, texts, dialog texts) and
 * check which screen was started, and two of them call the API directly to set up or observe
 * server state.
 */
package ir.dalnetec.yekzan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.yekzan.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.membersttings.MedicalRecordActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.activities.questiondetails.QuestionDetailsActivity_;
import ir.dalnetec.yekzan.activities.questions.AllQuestionActivity_;
import ir.dalnetec.yekzan.activities.questions.QuestionListFragment;
import ir.dalnetec.yekzan.components.AudioPlayer;
import ir.dalnetec.yekzan.model.Announcement;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.Question;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.QuestionCreditDialog;

/** The question jobs: lists, details (text and voice answers), asking, and buying credit. */
@RunWith(RobolectricTestRunner.class)
public class QuestionJobsTest extends JobTestBase {
    /**
     * A local address on port 1, where requests are expected to fail; tests switch the base URL to
     * it to reach their error paths.
     */
    private static final String DEAD = "http://127.0.0.1:1/";
    /**
     * A question title the test server already serves: it is the search hit for "coffee", the text
     * on the details of question 2, and a related question under an answered one.
     */
    private static final String COFFEE = "Is it safe to drink coffee during pregnancy?";

    /**
     * Runs after every test, so a test that left the base URL on the dead or slow address cannot
     * make later tests fail to reach the server.
     */
    @After
    public void serverReachable() {
        System.setProperty("yekzan.baseUrl", server.getUrl());
    }

    /** The question lists: the drawer item picks the tab; category filter, search; an answered row opens. */
    @Test
    public void questionLists() throws IOException {
        loginNewMember("Lale Lists");
        PeriodActivity_ home = Robolectric.buildActivity(PeriodActivity_.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Triggers the drawer item as if it were tapped; the started list screen's pager index
        // shows which tab the item chose (0 for my questions, 1 for other members').
        drawer.getMenu().performIdentifierAction(R.id.menuMyQuestion, 0);
        AllQuestionActivity_ mine = next(home, AllQuestionActivity_.class);
        assertEquals(0, ((ViewPager) mine.findViewById(R.id.pager)).getCurrentItem());
        // The member has asked nothing yet, so the my-questions page ends on its empty notice.
        waitUntil(() -> shown(page(mine, true).findViewById(R.id.noQuestion)));

        drawer.getMenu().performIdentifierAction(R.id.menuQuestionandanswer, 0);
        AllQuestionActivity_ users = next(home, AllQuestionActivity_.class);
        assertEquals(1, ((ViewPager) users.findViewById(R.id.pager)).getCurrentItem());
        Spinner category = page(users, false).findViewById(R.id.category);
        // Laid out with its categories, the spinner reports its first item, the list already
        // shown: that report passes before a category is picked
        waitUntil(() -> rows(users, false).size() > 0 && category.getCount() > 1 && !category.isLayoutRequested());
        // The first load has finished, so the badge check and the category pick act on a settled
        // list.
        waitUntil(() -> !shown(page(users, false).findViewById(R.id.progress)));
        // No waiting/answered badges on other members' questions
        assertFalse(texts(users).contains(users.getString(R.string.lay_waiting_answer)));
        // Picks the category whose id is 22 by scanning the spinner; if no item has that id
        // nothing is selected and the wait below times out.
        for (int i = 0; i < category.getCount(); i++) {
            if (((Category) category.getItemAtPosition(i)).getId() == 22) {
                category.setSelection(i);
            }
        }
        // The wait also checks the first title, because the row count alone could match a list
        // from before the filter.
        waitUntil(() -> rows(users, false).size() == 2
                && "What helps with period pain?".equals(title(rows(users, false).get(0))));
        View voice = rows(users, false).get(0);
        View text = rows(users, false).get(1);
        assertEquals("What helps with period pain?", title(voice));
        assertEquals("My cycle is 35 days long. Is that normal?", title(text));
        // A voice-answered row shows only the microphone icon, and a text-answered row shows the
        // text icon.
        assertTrue(shown(voice.findViewById(R.id.mic_icon)) && !shown(voice.findViewById(R.id.text_icon)));
        assertTrue(shown(text.findViewById(R.id.text_icon)));

        ((SearchView) users.findViewById(R.id.searchView)).setQuery("coffee", true);
        waitUntil(() -> rows(users, false).size() == 1 && COFFEE.equals(title(rows(users, false).get(0))));
        // Clears earlier starts so that next() sees only the screen opened by this click.
        shadowOf(users).clearNextStartedActivities();
        rows(users, false).get(0).performClick();
        QuestionDetailsActivity_ details = next(users, QuestionDetailsActivity_.class);
        waitUntil(() -> texts(details).contains(COFFEE));
        // The ask button is checked by the started intent's class alone, without building the ask
        // screen.
        users.findViewById(R.id.askQuestion).performClick();
        started(users, AskQuestionActivity_.class);
    }

    /**
     * "My questions" pages as it scrolls and stops at the exact total; a page answered while
     * another screen is on top is asked for again on return.
     */
    @Test
    public void listPagesToTheTotal() throws Exception {
        // Eleven credits let eleven questions be asked, one credit each (askRefused shows one
        // question using up a credit); with a first page of 10 rows, the 11th question lands on
        // page 2.
        server.grantCredit(loginNewMember("Parvin Pages").getGeneralInfo().getId(), 11);
        for (int i = 1; i <= 11; i++) {
            ask("Paging question " + i);
        }
        ActivityController<AllQuestionActivity_> screen = Robolectric.buildActivity(AllQuestionActivity_.class,
                AllQuestionActivity_.intentBuilder(RuntimeEnvironment.getApplication()).withMyData(true).get()).setup();
        AllQuestionActivity_ mine = screen.get();
        RecyclerView list = page(mine, true).findViewById(R.id.recycleQuestionList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        // The frame that shows the last row asks for page 2; another screen comes on top before
        // the answer is in, and leaves
        list.scrollToPosition(9);
        // Measuring and laying out by hand runs the frame now, so row 9 is bound at once; that
        // binding asks for page 2 and shows the progress.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertTrue(shown(page(mine, true).findViewById(R.id.progress)));
        // The screen is stopped while page 2 is in flight; the sleep lets the reply arrive and
        // idling the main looper delivers it while nothing is on screen.
        screen.pause().stop();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        // After the return the 11th row must appear, which shows that page 2 was asked for again.
        screen.restart().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        // The list is newest first, so with 11 questions the first one asked sits at position 10.
        waitUntil(() -> "Paging question 1".equals(title(list.getLayoutManager().findViewByPosition(10))));
        // The last row bound with nothing more to load: no request
        assertFalse(shown(page(mine, true).findViewById(R.id.progress)));
        // 10 + 1 rows match the server's total of 11, so no third page was added.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** Load errors: the list retries, an unknown session opens login, details show an error. */
    @Test
    public void loadErrors() throws IOException {
        loginNewMember("Elham Errors");
        // Set before the screen opens, so its very first load fails and the retry panel and toast
        // appear.
        System.setProperty("yekzan.baseUrl", DEAD);
        AllQuestionActivity_ users = open(AllQuestionActivity_.class, null);
        View retry = page(users, false).findViewById(R.id.retryPanel);
        waitUntil(() -> shown(retry));
        assertEquals(users.getString(R.string.errorloadingdata), ShadowToast.getTextOfLatestToast());
        // The server is reachable again before retry is pressed, so the retry's load succeeds and
        // the panel hides.
        System.setProperty("yekzan.baseUrl", server.getUrl());
        retry.findViewById(R.id.retry).performClick();
        waitUntil(() -> rows(users, false).size() > 0 && !shown(retry));

        // An id the server has no question for; details show an error dialog whose OK button
        // closes the screen.
        QuestionDetailsActivity_ missing = open(QuestionDetailsActivity_.class, details(999999));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogTexts().contains(missing.getString(R.string.errorloadingdata)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertTrue(missing.isFinishing());

        // The ask screen's credit check fails: a toast and the retry panel, which checks again
        System.setProperty("yekzan.baseUrl", DEAD);
        AskQuestionActivity_ ask = open(AskQuestionActivity_.class, null);
        waitUntil(() -> shown(ask.findViewById(R.id.retry_panel)) && !shown(ask.findViewById(R.id.pre_loader)));
        assertEquals(ask.getString(R.string.errorloadingdata), ShadowToast.getTextOfLatestToast());
        System.setProperty("yekzan.baseUrl", server.getUrl());
        ask.findViewById(R.id.retry).performClick();
        waitUntil(() -> !shown(ask.findViewById(R.id.pre_loader)) && !shown(ask.findViewById(R.id.retry_panel)));

        // Replaces the stored token; reload makes AppConfig read it, so the next requests send it,
        // and the newly opened list screen then starts login.
        AppPreferences.setUserToken("0123456789abcdef0123456789abcdef");
        AppConfig.getInstance().reload();
        shadowOf(users).clearNextStartedActivities();
        started(open(AllQuestionActivity_.class, null), LoginActivity_.class);
    }

    /**
     * Question details, opened from the home banner of an answered question: question, expert, answer,
     * related questions that open, share; the notification is marked read.
     */
    @Test
    public void questionDetails() throws IOException {
        // One credit lets exactly one question be asked.
        server.grantCredit(loginNewMember("Dina Details").getGeneralInfo().getId(), 1);
        long id = ask("Can I fly in week 30?");
        // Answering on the server gives the member an announcement, whose id is read right after.
        server.answerQuestion(id, "Yes, flying is usually fine until week 36.");
        long notification = announcement();
        assertTrue(notification > 0);

        // The banner shows the stored announcement and stores the newest for the next time
        open(PeriodActivity_.class, null);
        // The first home screen saves the newest announcement; the second home screen shows that
        // stored one on its banner card.
        waitUntil(() -> new DataRepository().getLatestAnnouncement() != null
                && new DataRepository().getLatestAnnouncement().getNotificationId() == notification);
        PeriodActivity_ home = open(PeriodActivity_.class, null);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.notification_card).performClick();
        QuestionDetailsActivity_ details = next(home, QuestionDetailsActivity_.class);
        waitUntil(() -> texts(details).contains("Yes, flying is usually fine until week 36."));
        List<String> shown = texts(details);
        assertTrue(shown.contains("Can I fly in week 30?") && shown.contains("Dr. Maryam Ahmadi") && shown.contains(COFFEE));
        // Opening details marks the notification read, after which the server no longer returns
        // that id as the latest announcement (it may return none, giving -1).
        waitUntil(() -> announcement() != notification);

        details.findViewById(R.id.shareBtn).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the question's web address: the server URL, then "question/",
        // then the id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.getUrl() + "question/" + id));

        RecyclerView related = details.findViewById(R.id.recycleQuestionList);
        // The first related question opens its own details, which show the coffee answer.
        related.getChildAt(0).performClick();
        QuestionDetailsActivity_ other = next(details, QuestionDetailsActivity_.class);
        waitUntil(() -> texts(other).contains("Up to about 200 mg of caffeine a day, one or two cups, is considered safe. More than that is best avoided."));
    }

    /**
     * Turning the phone keeps the list and the details on screen, each shown once; a list closed
     * before its categories arrive lets them pass.
     */
    @Test
    public void turningThePhone() throws IOException {
        // No fresh categories stored, so the list asks the network for them
        Category stale = new Category();
        // A last-modified time of the epoch start makes the stored categories stale, so the screen
        // fetches them.
        stale.setEtype("questionandanswer");
        stale.setLastModified(new Date(0));
        new DataRepository().saveCategories(Collections.singletonList(stale));
        // The list is closed while a slow network holds its categories; they fail after that
        try (ServerSocket slow = new ServerSocket(0)) {
            // The socket is bound but never accepts, so the category request waits with no reply;
            // closing the socket when the try block ends makes it fail after the screen is
            // destroyed.
            System.setProperty("yekzan.baseUrl", "http://127.0.0.1:" + slow.getLocalPort() + "/");
            Robolectric.buildActivity(AllQuestionActivity_.class).setup().pause().stop().destroy();
        }
        System.setProperty("yekzan.baseUrl", server.getUrl());
        // Waits one second so the late failure arrives; the test only needs it to pass without a
        // crash.
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);

        ActivityController<AllQuestionActivity_> list = Robolectric.buildActivity(AllQuestionActivity_.class).setup();
        waitUntil(() -> rows(list.get(), false).size() > 0);
        // Recreating the screen must show rows again.
        list.recreate();
        waitUntil(() -> rows(list.get(), false).size() > 0);

        ActivityController<QuestionDetailsActivity_> details = Robolectric.buildActivity(QuestionDetailsActivity_.class, details(2)).setup();
        waitUntil(() -> texts(details.get()).contains(COFFEE));
        details.recreate();
        waitUntil(() -> texts(details.get()).contains(COFFEE));
        List<String> shown = texts(details.get());
        // Equal first and last indexes mean the name appears at most once after recreating (both
        // are -1 if it is absent).
        assertEquals(shown.indexOf("Leila Hosseini"), shown.lastIndexOf("Leila Hosseini"));
    }

    /**
     * A voice answer: the player shows the length, plays, seeks, pauses, ends; a recording
     * it cannot open leaves the play button for another try; leaving the screen ends its clock.
     */
    @Test
    public void voiceAnswer() throws Exception {
        // Fetches question 4 directly to get the address of its voice answer.
        Question question = api("").getQuestionDetails(4).execute().body();
        // The recording is served
        assertEquals("audio/wav", new URL(question.getAnswerFile()).openConnection().getContentType());

        ActivityController<QuestionDetailsActivity_> screen = Robolectric.buildActivity(QuestionDetailsActivity_.class, details(4)).setup();
        QuestionDetailsActivity_ details = screen.get();
        waitUntil(() -> shown(details.findViewById(R.id.player)));
        View player = details.findViewById(R.id.player);
        // The player shows the 3-second length before anything plays, and the text answer stays
        // hidden.
        assertEquals("00:03", text(player, R.id.txtTotal));
        assertFalse(shown(details.findViewById(R.id.txt_answer)));

        // The device's media player cannot open it yet, then it can and plays it (3 s)
        player.findViewById(R.id.playBtn).performClick();
        // The first open fails; the play button stays and no progress shows, so the user can try
        // again.
        assertTrue(shown(player.findViewById(R.id.playWrap)));
        assertFalse(shown(player.findViewById(R.id.progress)));
        // Registers a 3000 ms recording for that address so the shadow media player can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(question.getAnswerFile()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        player.findViewById(R.id.playBtn).performClick();
        waitUntil(() -> shown(player.findViewById(R.id.pauseWrap)));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Two steps forward, from 0.5 s to 2 s; the time shown a second after the start
        SeekBar seek = player.findViewById(R.id.playerSeekbar);
        // On a right-to-left layout, left is forward, so the key is chosen from the seek bar's
        // layout direction.
        int forward = seek.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        seek.onKeyDown(forward, new KeyEvent(KeyEvent.ACTION_DOWN, forward));
        seek.onKeyDown(forward, new KeyEvent(KeyEvent.ACTION_DOWN, forward));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("00:02", text(player, R.id.txtCurrent));

        player.findViewById(R.id.pauseBtn).performClick();
        // Five idle seconds while paused leave the position at 2 s.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(shown(player.findViewById(R.id.playWrap)));
        assertEquals("00:02", text(player, R.id.txtCurrent));
        // Resumed at 2 s, one more second reaches the 3 s end (2 + 1 = 3), and the play button
        // returns.
        player.findViewById(R.id.playBtn).performClick();
        assertTrue(shown(player.findViewById(R.id.pauseWrap)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shown(player.findViewById(R.id.playWrap)));

        // Closed, the screen leaves nothing posted on the player's clock (a posted step is message 0)
        screen.pause().stop().destroy();
        // Reads the private "handler" field of the player by reflection to check for queued
        // messages.
        Field clock = AudioPlayer.class.getDeclaredField("handler");
        clock.setAccessible(true);
        assertFalse(((Handler) clock.get(player)).hasMessages(0));
    }

    /**
     * Asking: with no credit the credit dialog opens; with credit: the profile panel, the counter,
     * and the checks on text and category.
     */
    @Test
    public void askQuestion() throws IOException {
        long member = loginNewMember("Azar Ask").getGeneralInfo().getId();
        PeriodActivity_ home = open(PeriodActivity_.class, null);
        // With no credit, the ask screen opens the credit dialog, recognized by its pay button.
        home.findViewById(R.id.btnAskQuestion).performClick();
        next(home, AskQuestionActivity_.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay) != null);

        server.grantCredit(member, 1);
        // Resetting drops the old dialog so getLatestDialog is null until a new one shows.
        ShadowDialog.reset();
        home.findViewById(R.id.btnAskQuestion).performClick();
        AskQuestionActivity_ ask = ready(next(home, AskQuestionActivity_.class));
        assertNull(ShadowDialog.getLatestDialog());
        // The complete-profile panel shows for this member.
        assertTrue(shown(ask.findViewById(R.id.complete_profile)));

        TextView question = ask.findViewById(R.id.question);
        // Empty text gives both a dialog and an error on the field.
        ask.findViewById(R.id.addQuestion).performClick();
        assertTrue(dialogTexts().contains(ask.getString(R.string.questionrequired)));
        assertEquals(ask.getString(R.string.questionrequired), question.getError().toString());
        question.setText("Is swimming safe?");
        // "Is swimming safe?" has 17 characters, shown against the 600 limit.
        assertEquals("600/17", text(ask, R.id.txtCounter));
        ask.findViewById(R.id.addQuestion).performClick();
        // Text without a category is refused with the category message, and the submit button
        // stays.
        assertTrue(dialogTexts().contains(ask.getString(R.string.validation_category)));
        assertTrue(shown(ask.findViewById(R.id.addQuestion)));

        shadowOf(ask).clearNextStartedActivities();
        ask.findViewById(R.id.btn_complete_profile).performClick();
        started(ask, MedicalRecordActivity_.class);
    }

    /** Asking, refused by the server: its message shows; with the credit gone, the start screen. */
    @Test
    public void askRefused() throws IOException {
        server.grantCredit(loginNewMember("Roya Refused").getGeneralInfo().getId(), 1);
        AskQuestionActivity_ ask = ready(open(AskQuestionActivity_.class, null));
        ((Spinner) ask.findViewById(R.id.category)).setSelection(1);
        TextView question = ask.findViewById(R.id.question);
        // Builds 601 'a' characters from a char array of nulls, one over the limit; the refusal
        // text checked next is the server's message.
        question.setText(new String(new char[601]).replace('\0', 'a'));
        ask.findViewById(R.id.addQuestion).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogTexts().contains("A question has at most 600 characters."));

        // The credit is spent from another phone before this question is sent
        ask("From the other phone");
        question.setText("Is it normal to feel tired all the time?");
        shadowOf(ask).clearNextStartedActivities();
        ShadowDialog.reset();
        ask.findViewById(R.id.addQuestion).performClick();
        // Without credit, the screen starts the calendar settings screen and shows no dialog.
        started(ask, CalendarSettingsActivity_.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Buying credit: the plans from the server with the popular one chosen; Pay opens the page of an
     * unpaid bill; once credit is granted the question is stored and listed as mine.
     */
    @Test
    public void buyCreditAndAsk() throws IOException {
        long member = loginNewMember("Mina Money").getGeneralInfo().getId();
        AskQuestionActivity_ ask = open(AskQuestionActivity_.class, null);
        // The main panel shows only once the plans are loaded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && shown(ShadowDialog.getLatestDialog().findViewById(R.id.main_panel)));
        Dialog credit = ShadowDialog.getLatestDialog();
        List<String> shown = dialogTexts();
        assertTrue(shown.contains("Ask an expert") && shown.contains("10") && shown.contains(ask.getString(R.string.each_question, "12,000")));
        // The second plan carries the recommended badge and its count is drawn in white, which
        // marks it as the chosen plan.
        assertTrue(shown(credit.findViewById(R.id.rec_package2)) && !shown(credit.findViewById(R.id.rec_package1)));
        assertEquals(ask.getResources().getColor(R.color.absolute_white), ((TextView) credit.findViewById(R.id.question_count2)).getCurrentTextColor());

        shadowOf(ask).clearNextStartedActivities();
        credit.findViewById(R.id.btn_pay).performClick();
        // Pay starts a view intent for the bill page, closes the dialog and finishes the ask
        // screen.
        waitUntil(() -> shadowOf(ask).peekNextStartedActivity() != null);
        Intent bank = shadowOf(ask).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        assertTrue(bank.getDataString().startsWith(server.getUrl() + "billing/pay/"));
        assertTrue(ask.isFinishing() && !credit.isShowing());
        try (Scanner page = new Scanner(new URL(bank.getDataString()).openStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole page as one token.
            assertTrue(page.useDelimiter("\\A").next().contains("Status: unpaid"));
        }
        // Opening an unpaid bill grants nothing; the credit check still says no.
        assertFalse(api(AppConfig.getInstance().getToken()).questionHasCredit().execute().body());

        server.grantCredit(member, 1);
        ShadowDialog.reset();
        // With credit granted the ask screen opens without the dialog.
        AskQuestionActivity_ paid = ready(open(AskQuestionActivity_.class, null));
        ((Spinner) paid.findViewById(R.id.category)).setSelection(1);
        ((TextView) paid.findViewById(R.id.question)).setText("When can I hear the heartbeat?");
        paid.findViewById(R.id.addQuestion).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogTexts().contains("Your question was registered; an expert will answer it."));
        shadowOf(paid).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        // The OK button of the success dialog opens my questions, where the new question is the
        // only row and carries the waiting badge.
        AllQuestionActivity_ mine = next(paid, AllQuestionActivity_.class);
        waitUntil(() -> rows(mine, true).size() == 1);
        assertEquals("When can I hear the heartbeat?", title(rows(mine, true).get(0)));
        assertTrue(texts(mine).contains(mine.getString(R.string.lay_waiting_answer)));
    }

    /** The plans fail to load: retry; Pay with no plan; the bank fails; Back closes all. */
    @Test
    public void creditDialogErrors() throws IOException {
        // With credit the ask screen shows no dialog by itself, so this test builds one by hand.
        server.grantCredit(loginNewMember("Nazanin Nopay").getGeneralInfo().getId(), 1);
        AskQuestionActivity_ ask = ready(open(AskQuestionActivity_.class, null));
        // Set before the dialog is built, so its plan request fails and the retry panel appears.
        System.setProperty("yekzan.baseUrl", DEAD);
        // Built as the ask screen builds it when there is no credit
        new QuestionCreditDialog.Builder().setQuestionId(0).setActivity(ask).build();
        Dialog credit = ShadowDialog.getLatestDialog();
        waitUntil(() -> shown(credit.findViewById(R.id.retry_panel)));
        // Pay is hidden until the plans show; pressed anyway it asks for a plan
        credit.findViewById(R.id.btn_pay).performClick();
        // Idling lets the toast post before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ask.getString(R.string.please_select_plan), ShadowToast.getTextOfLatestToast());

        System.setProperty("yekzan.baseUrl", server.getUrl());
        credit.findViewById(R.id.retry).performClick();
        waitUntil(() -> shown(credit.findViewById(R.id.main_panel)) && !shown(credit.findViewById(R.id.retry_panel)));

        System.setProperty("yekzan.baseUrl", DEAD);
        // With the dead address the bank request fails: Pay is disabled while it runs and enabled
        // again after, with a toast, and the dialog stays open.
        View pay = credit.findViewById(R.id.btn_pay);
        pay.performClick();
        assertFalse(pay.isEnabled());
        waitUntil(pay::isEnabled);
        assertEquals(ask.getString(R.string.error_connecting_to_bank), ShadowToast.getTextOfLatestToast());
        assertTrue(credit.isShowing());

        // Back both dismisses the dialog and finishes the ask screen.
        credit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(!credit.isShowing() && ask.isFinishing());
    }

    private static long ask(String text) throws IOException {
        // Asks through the API with the member's token and returns the new question's id from the
        // response data, cast through Number so any numeric type becomes a long.
        return ((Number) api(AppConfig.getInstance().getToken()).askQuestion(text, 21, 1).execute().body().getData()).longValue();
    }

    private static long announcement() {
        try {
            Announcement a = api(AppConfig.getInstance().getToken()).getAnnouncement().execute().body();
            // -1 stands for no announcement, which no real id equals.
            return a == null ? -1 : a.getNotificationId();
        } catch (IOException e) {
            // The IO failure is rethrown unchecked, so callers such as the waitUntil condition
            // need no throws clause.
            throw new RuntimeException(e);
        }
    }

    /** Waits for the screen to start another (of another job area), without building it. */
    private static void started(Activity from, Class<?> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Getting the intent consumes it, so each expected start is checked once; only the class
        // name is compared.
        assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent details(long id) {
        // An intent for the details of the question with the given id.
        return QuestionDetailsActivity_.builder(RuntimeEnvironment.getApplication()).setId(id).get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through its start-up callbacks; a null intent leaves the
        // builder's default intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The ask screen once its credit check and categories are in. */
    private static AskQuestionActivity_ ready(AskQuestionActivity_ ask) {
        // Waits for the preloader to hide and for the category spinner to hold more than one item.
        waitUntil(() -> !shown(ask.findViewById(R.id.pre_loader)) && ((Spinner) ask.findViewById(R.id.category)).getCount() > 1);
        return ask;
    }

    /** The root view of the list page (mine or users') shown now. */
    private static View page(FragmentActivity screen, boolean mine) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Returns the first list fragment whose view exists and whose "myData" argument
            // matches, so a page not yet created is skipped.
            if (f instanceof QuestionListFragment && f.getView() != null && f.getArguments().getBoolean("myData") == mine) {
                return f.getView();
            }
        }
        // No matching page fails the current wait or assertion.
        throw new AssertionError("no list page");
    }

    private static List<View> rows(FragmentActivity screen, boolean mine) {
        RecyclerView list = page(screen, mine).findViewById(R.id.recycleQuestionList);
        List<View> out = new ArrayList<>();
        // Only attached child views are collected, that is, the rows laid out now, not every item
        // of the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    private static String title(View row) {
        // A null row, such as a position not laid out, gives null, so equals checks with the
        // constant first are false.
        return row == null ? null : text(row, R.id.qTitle);
    }

    private static String text(Object parent, int id) {
        // Accepts either an activity or a view as the place to look up the id.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static boolean shown(View view) {
        // A missing view counts as hidden; isShown also needs every ancestor to be visible.
        return view != null && view.isShown();
    }

    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        // Needs a dialog to exist; it collects from the latest dialog's whole window.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Adds the text of each shown, non-empty text view, buttons included, then walks the
        // children depth first in layout order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
