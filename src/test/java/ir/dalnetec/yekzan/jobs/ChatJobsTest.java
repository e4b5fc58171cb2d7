/*
 * Drives the community chat screens against the test server: the recent, hot and own lists, a new
 * post, the details page with comments, live polling and abuse reports. Data is set up by calling
 * the API directly, with a second member's token, before the app's own member logs in. Screens are
 * then built through Robolectric and polled with waitUntil, because their loads finish
 * asynchronously. Tests that point the base URL at an unreachable port or swap RxJava schedulers
 * rely on the @After method to restore both, so that the next test starts against the real server
 * and real schedulers. The helpers at the end find pages, rows and dialogs, and walk the report
 * flow from option menu to result dialog.
 */
package ir.dalnetec.yekzan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.chatdetails.ChatDetailActivity_;
import ir.dalnetec.yekzan.activities.chatlist.ChatActivity_;
import ir.dalnetec.yekzan.activities.login.LoginActivity_;
import ir.dalnetec.yekzan.components.ProfileBanner;
import ir.dalnetec.yekzan.enums.ChatListType;
import ir.dalnetec.yekzan.model.Announcement;
import ir.dalnetec.yekzan.model.ReportTitle;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.config.AppConfig;

/** Community chat jobs: the three lists, a new post, details with comments, abuse reports. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest extends JobTestBase {

    /**
     * Used for resource strings and intent builders, and for reading the latest popup window
     * through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void serverReachableAndRealClock() {
        // Tests that fail on purpose set the base URL to an unreachable port. Restoring it and
        // resetting the scheduler handlers here keeps one test's setup out of the next.
        System.setProperty("yekzan.baseUrl", server.getUrl());
        RxJavaPlugins.reset();
    }

    @Test
    public void listsShowTheirOwnChatsRefreshPageAndOpenARow() throws Exception {
        // The second member's posts and comments come from outside the app's session, so they are
        // not "mine" for the member logged in later.
        String other = otherMember("Sara");
        long hot = post(other, "hot topic");
        for (int i = 1; i <= 10; i++) {
            comment(other, hot, "reply " + i);
        }
        // Eleven extra posts plus the hot one and the own post make more rows than one page, so
        // paging can be exercised.
        for (int i = 1; i <= 11; i++) {
            post(other, "talk " + i);
        }
        loginNewMember("Mina");
        post(AppConfig.getInstance().getToken(), "my question");
        // The total is taken from the server's own count rather than from the 13 posts made here.
        int total = api("").getRecentChat(1).execute().body().getTotalCount();

        // Kept as a controller so the lifecycle can be paused, stopped and resumed later in the
        // test.
        ActivityController<ChatActivity_> screen = Robolectric.buildActivity(ChatActivity_.class,
                ChatActivity_.builder(app).get()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ChatActivity_ chats = screen.get();
        RecyclerView newest = list(chats, ChatListType.Recent);
        RecyclerView hottest = list(chats, ChatListType.Hot);
        RecyclerView mine = list(chats, ChatListType.MyChats);
        // All three lists load separately, so the test waits until each has rows and laid-out
        // children.
        waitUntil(() -> shown(newest) && shown(hottest) && shown(mine));
        assertEquals("my question", titles(newest).get(0));
        assertEquals("hot topic", titles(hottest).get(0));
        // The hot list is led by the post with ten comments, and its row shows that count.
        assertEquals(app.getString(R.string.comment_param, 10), text(hottest.getChildAt(0), R.id.cCommentCount));
        assertEquals(Arrays.asList("my question"), titles(mine));

        // The frame that shows the last row asks for the next page; another screen comes on top
        // before the answer is in, and leaves
        assertEquals(10, rows(newest));
        newest.scrollToPosition(9);
        // Scrolling alone does not bind rows here. The forced measure and layout binds row 9,
        // which is what asks for the next page and shows the progress view.
        newest.measure(View.MeasureSpec.makeMeasureSpec(newest.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(newest.getHeight(), View.MeasureSpec.EXACTLY));
        newest.layout(newest.getLeft(), newest.getTop(), newest.getRight(), newest.getBottom());
        assertTrue(page(chats, ChatListType.Recent).findViewById(R.id.progress).isShown());
        // The screen is stopped while the request is in flight. The sleep lets the answer arrive
        // and the idle delivers it, so the test checks that a reply received while stopped still
        // reaches the list after resume.
        screen.pause().stop();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        screen.restart().resume();
        waitUntil(() -> rows(newest) > 10);

        // Scrolling to the last row asks for the next page until all are there
        while (rows(newest) < total) {
            int shown = rows(newest);
            newest.scrollToPosition(shown - 1);
            waitUntil(() -> rows(newest) > shown);
        }
        assertEquals(total, rows(newest));

        // A pull adds only the newer post, on top
        post(other, "fresh news");
        // The pull adds exactly one row, and the newer post goes on top, ahead of the member's own
        // post.
        pull(page(chats, ChatListType.Recent));
        waitUntil(() -> rows(newest) == total + 1);
        // The list is scrolled back to the top because titles reads only the rows that are laid
        // out.
        newest.scrollToPosition(0);
        waitUntil(() -> titles(newest).size() > 1 && titles(newest).get(0).equals("fresh news"));
        assertEquals("my question", titles(newest).get(1));

        // Tapping the top row opens that chat's details, which show its body.
        newest.getChildAt(0).findViewById(R.id.cListItemHolder).performClick();
        ChatDetailActivity_ details = next(chats, ChatDetailActivity_.class);
        waitUntil(() -> text(details, R.id.mainChatBody).equals("fresh news"));
    }

    @Test
    public void aNewPostIsCheckedSentAndShownUnderMine() throws Exception {
        loginNewMember("Mina");
        ChatActivity_ chats = openChats(ChatActivity_.builder(app).get());
        chats.findViewById(R.id.addNewChat).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        EditText body = sheet.findViewById(R.id.txtChatBody);
        // An empty body is refused on the field itself, and nothing is sent.
        sheet.findViewById(R.id.addChat).performClick();
        assertEquals(app.getString(R.string.chattextrequired), body.getError().toString());

        body.setText("Is coffee safe?");
        sheet.findViewById(R.id.addChat).performClick();
        // A new dialog becoming the latest marks that the send has finished.
        waitUntil(() -> ShadowDialog.getLatestDialog() != sheet);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.chat_add_success), text(result, R.id.dialog_description));
        result.findViewById(R.id.dialog_ok_btn).performClick();
        // OK on the result dialog also closes the sheet and starts the chat list in own-chats
        // mode.
        assertFalse(sheet.isShowing());

        Intent intent = shadowOf(chats).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("myChatMode", false));
        ChatActivity_ mineMode = openChats(intent);
        // In that mode the third tab and page, index 2, are selected.
        assertEquals(2, ((TabLayout) mineMode.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals(2, ((ViewPager) mineMode.findViewById(R.id.pager)).getCurrentItem());
        RecyclerView mine = list(mineMode, ChatListType.MyChats);
        waitUntil(() -> shown(mine));
        assertEquals(Arrays.asList("Is coffee safe?"), titles(mine));
    }

    @Test
    public void detailsPageCommentsTakeANewOneAndMarkTheNotificationRead() throws Exception {
        String other = otherMember("Sara");
        loginNewMember("Mina");
        // The HTML tags in the post body are not shown as text on the details page.
        long chatId = post(AppConfig.getInstance().getToken(), "<b>Which</b> vitamins?");
        for (int i = 1; i <= 7; i++) {
            comment(other, chatId, "answer " + i);
        }

        // The banner of the start screens shows the comment notification and opens the chat
        ChatActivity_ host = openChats(ChatActivity_.builder(app).get());
        // Building the banner fetches the latest announcement and saves it locally. The wait is
        // for the comment notification about this chat.
        new ProfileBanner(host);
        waitUntil(() -> {
            Announcement saved = new DataRepository().getLatestAnnouncement();
            return saved != null && "CommentAddNotify".equals(saved.getType()) && saved.getId() == chatId;
        });
        long notificationId = new DataRepository().getLatestAnnouncement().getNotificationId();
        // A second banner reads the saved announcement, and its card opens that chat.
        new ProfileBanner(host).findViewById(R.id.notification_card).performClick();
        ChatDetailActivity_ details = next(host, ChatDetailActivity_.class);

        waitUntil(() -> comments(details).size() == 5);
        assertEquals("Which vitamins?", text(details, R.id.mainChatBody));
        assertEquals(app.getString(R.string.comment_param, 7), text(details, R.id.cCommentCount));
        // Only the newest five of the seven comments are loaded at first, oldest of them on top.
        assertEquals(Arrays.asList("answer 3", "answer 4", "answer 5", "answer 6", "answer 7"), comments(details));
        // Opening from the notification marks it read on the server, so the server's latest
        // notification id changes.
        waitUntil(() -> {
            try {
                return api(AppConfig.getInstance().getToken()).getAnnouncement().execute().body()
                        .getNotificationId() != notificationId;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });

        // Load more fetches the two earlier comments, puts them first, and hides itself once none
        // are left.
        View loadMore = details.findViewById(R.id.loadMore);
        assertEquals(View.VISIBLE, loadMore.getVisibility());
        loadMore.performClick();
        waitUntil(() -> comments(details).size() == 7);
        assertEquals("answer 1", comments(details).get(0));
        assertEquals(View.GONE, loadMore.getVisibility());

        EditText input = details.findViewById(R.id.txtCommentBody);
        details.findViewById(R.id.addComment).performClick();
        assertEquals(app.getString(R.string.commentrequired), input.getError().toString());
        input.setText("Thank you");
        details.findViewById(R.id.addComment).performClick();
        // The new comment is appended last and the input is cleared.
        waitUntil(() -> comments(details).size() == 8);
        assertEquals("Thank you", comments(details).get(7));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void newCommentsArePolledWhileShownAndAfterComingBack() throws Exception {
        // Polling timers run on the computation scheduler, which is replaced by a clock the test
        // advances. IO runs on trampoline, so requests complete on the calling thread.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        String other = otherMember("Sara");
        long chatId = post(other, "Sleep tips?");
        loginNewMember("Mina");
        ActivityController<ChatDetailActivity_> screen = Robolectric.buildActivity(ChatDetailActivity_.class,
                ChatDetailActivity_.builder(app).setId(chatId).get()).setup();
        ChatDetailActivity_ details = screen.get();
        waitUntil(() -> ((RecyclerView) details.findViewById(R.id.recycleComments)).getAdapter() != null);

        comment(other, chatId, "first");
        // One 30-second step fires one poll, which finds the new comment.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        waitUntil(() -> comments(details).equals(Arrays.asList("first")));
        assertEquals("1", text(details, R.id.new_count));
        // Tapping the new-count badge hides the container that shows it.
        details.findViewById(R.id.new_count).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.new_item_container).getVisibility());

        // Another screen on top, then back: polling goes on
        screen.pause().stop();
        comment(other, chatId, "second");
        screen.restart().resume();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        waitUntil(() -> comments(details).equals(Arrays.asList("first", "second")));
    }

    @Test
    public void commentsFailedAtFirstComeWithLoadMoreOrANewOne() throws Exception {
        String other = otherMember("Sara");
        long chatId = post(other, "Sleep tips?");
        comment(other, chatId, "first");
        loginNewMember("Mina");
        List<ChatDetailActivity_> screens = new ArrayList<>();
        // Two details screens open while the server is unreachable. Each shows load more after its
        // failed first load, and the address is restored before the next step.
        for (int i = 0; i < 2; i++) {
            System.setProperty("yekzan.baseUrl", "http://127.0.0.1:1/");
            ChatDetailActivity_ details = Robolectric.buildActivity(ChatDetailActivity_.class,
                    ChatDetailActivity_.builder(app).setId(chatId).get()).setup().get();
            waitUntil(() -> details.findViewById(R.id.loadMore).getVisibility() == View.VISIBLE);
            System.setProperty("yekzan.baseUrl", server.getUrl());
            screens.add(details);
        }

        // On the first screen, load more recovers the missing comment.
        screens.get(0).findViewById(R.id.loadMore).performClick();
        waitUntil(() -> comments(screens.get(0)).equals(Arrays.asList("first")));

        ((EditText) screens.get(1).findViewById(R.id.txtCommentBody)).setText("Thank you");
        screens.get(1).findViewById(R.id.addComment).performClick();
        // On the second, sending a comment reloads the list, so the old comment appears with the
        // new one after it.
        waitUntil(() -> comments(screens.get(1)).equals(Arrays.asList("first", "Thank you")));
    }

    @Test
    public void abuseIsReportedFromARowTheDetailsMenuAndAComment() throws Exception {
        String other = otherMember("Sara");
        long chatId = post(other, "buy my pills");
        long commentId = comment(other, chatId, "cheap pills here");
        long me = loginNewMember("Mina").getGeneralInfo().getId();
        // An empty saved list forces the report reasons to be fetched from the server on first
        // use.
        new DataRepository().saveReportTitles(new ArrayList<>());
        List<ReportTitle> reasons = api("").reportAbuseList().execute().body();

        ChatActivity_ chats = openChats(ChatActivity_.builder(app).get());
        RecyclerView newest = list(chats, ChatListType.Recent);
        waitUntil(() -> shown(newest));
        assertEquals("buy my pills", titles(newest).get(0));
        pickReport(newest.getChildAt(0).findViewById(R.id.btnOption));
        Dialog list = ShadowDialog.getLatestDialog();
        // The first dialog has to load the reasons, and afterwards they are saved locally in full.
        waitUntil(() -> ((ListView) list.findViewById(R.id.reasons_list)).getCount() == reasons.size());
        assertEquals(reasons.size(), new DataRepository().getReportTitles().size());
        report(list, 0, reasons);
        // The server records each report as member, content and reason ids.
        assertTrue(reported(me, chatId, reasons.get(0).getId()));

        newest.getChildAt(0).findViewById(R.id.cListItemHolder).performClick();
        ChatDetailActivity_ details = next(chats, ChatDetailActivity_.class);
        waitUntil(() -> comments(details).size() == 1);
        ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.report, 0);
        // The toolbar report opens with reasons listed at once, from the local copy saved above.
        report(ShadowDialog.getLatestDialog(), 1, reasons);
        assertTrue(reported(me, chatId, reasons.get(1).getId()));

        RecyclerView commentList = details.findViewById(R.id.recycleComments);
        pickReport(commentList.getChildAt(0).findViewById(R.id.btnOption));
        report(ShadowDialog.getLatestDialog(), 0, reasons);
        // A comment's report carries the comment's id rather than the chat's.
        assertTrue(reported(me, commentId, reasons.get(0).getId()));
    }

    @Test
    public void failuresOfferRetryAndRefusalsAreShown() throws Exception {
        // No member logs in during this test, so later actions run without a session.
        post(otherMember("Sara"), "hello all");
        new DataRepository().saveReportTitles(new ArrayList<>());
        System.setProperty("yekzan.baseUrl", "http://127.0.0.1:1/");
        ChatActivity_ chats = openChats(ChatActivity_.builder(app).get());
        // The recent page shows a retry view and an error toast when the load fails.
        View retry = page(chats, ChatListType.Recent).findViewById(R.id.retry);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.errorloadingdata), ShadowToast.getTextOfLatestToast());

        System.setProperty("yekzan.baseUrl", server.getUrl());
        retry.performClick();
        RecyclerView newest = list(chats, ChatListType.Recent);
        waitUntil(() -> shown(newest));
        // A successful retry hides the retry view again.
        assertEquals(View.GONE, retry.getVisibility());

        // Reasons that fail to load offer a retry; a report without a session is refused
        System.setProperty("yekzan.baseUrl", "http://127.0.0.1:1/");
        pickReport(newest.getChildAt(0).findViewById(R.id.btnOption));
        Dialog reasons = ShadowDialog.getLatestDialog();
        waitUntil(() -> reasons.findViewById(R.id.retry_panel).getVisibility() == View.VISIBLE);
        System.setProperty("yekzan.baseUrl", server.getUrl());
        reasons.findViewById(R.id.retry).performClick();
        waitUntil(() -> ((ListView) reasons.findViewById(R.id.reasons_list)).getCount() > 0);
        Dialog result = confirm(reasons, 0);
        // Sending without a session is refused, and the result dialog shows the send-error text.
        assertEquals(app.getString(R.string.report_send_error), text(result, R.id.dialog_description));

        // An unknown chat: a dialog, then the chat list
        ChatDetailActivity_ unknown = Robolectric.buildActivity(ChatDetailActivity_.class,
                ChatDetailActivity_.builder(app).setId(-1).get()).setup().get();
        // Id -1 is unknown to the server. The wait is for a dialog other than the report result.
        waitUntil(() -> ShadowDialog.getLatestDialog() != result);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(ChatActivity_.class.getName(),
                shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());

        // "Mine" without a session opens the login screen
        page(chats, ChatListType.MyChats).findViewById(R.id.retry).performClick();
        waitUntil(() -> shadowOf(chats).peekNextStartedActivity() != null);
        assertEquals(LoginActivity_.class.getName(),
                shadowOf(chats).getNextStartedActivity().getComponent().getClassName());
    }

    //region helpers

    /** A second member, outside the app's session: the token. */
    private static String otherMember(String name) throws IOException {
        // Registers and verifies a fresh phone through the API. The verification code is read back
        // from the test server, and the returned data is the token.
        String phone = newPhone();
        api("").register(98, phone, name).execute();
        return api("").verifyRegister(server.lastCode(phone), 0).execute().body().getData().toString();
    }

    /**
     * The new id arrives as data text and is parsed as a double, so a form like "12.0" is
     * accepted, then truncated to long.
     */
    private static long post(String token, String text) throws IOException {
        return (long) Double.parseDouble(api(token).chatAdd(text).execute().body().getData().toString());
    }

    private static long comment(String token, long chatId, String text) throws IOException {
        return (long) Double.parseDouble(api(token).commentAdd(chatId, text).execute().body().getData().toString());
    }

    /** The tab choice runs 100 ms after the start. */
    private static ChatActivity_ openChats(Intent intent) {
        // Idling 100 ms lets the delayed tab choice run before the caller reads the pager or tabs.
        ChatActivity_ chats = Robolectric.buildActivity(ChatActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return chats;
    }

    private static View page(ChatActivity_ chats, ChatListType type) {
        // Pages are told apart by their chatListType argument. Fragments without a view or
        // arguments are skipped, and an AssertionError fails the test if no page matches.
        for (Fragment f : chats.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getArguments() != null
                    && type == f.getArguments().getSerializable("chatListType")) {
                return f.getView();
            }
        }
        throw new AssertionError("no page for " + type);
    }

    private static RecyclerView list(ChatActivity_ chats, ChatListType type) {
        return page(chats, type).findViewById(R.id.chatListRecycle);
    }

    private static int rows(RecyclerView list) {
        // Counts every row the adapter holds, including rows that are not laid out, and gives 0
        // before an adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static boolean shown(RecyclerView list) {
        // Needs both data and at least one laid-out child, since titles and clicks use children.
        return rows(list) > 0 && list.getChildCount() > 0;
    }

    private static List<String> titles(RecyclerView list) {
        // Only laid-out children are read, in screen order. Comment rows use the same title id,
        // which is why comments reuses this helper.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.cTitle));
        }
        return out;
    }

    private static List<String> comments(ChatDetailActivity_ details) {
        return titles(details.findViewById(R.id.recycleComments));
    }

    /** A pull's end: the listener is called after the spinner's animation, which Robolectric does not run. */
    private static void pull(View page) throws Exception {
        // The private listener field is read by reflection and called directly, standing in for
        // the animation end that would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipe_refresh))).onRefresh();
    }

    /** Opens a row's option menu and picks its item, "report". */
    private void pickReport(View optionButton) {
        optionButton.performClick();
        waitUntil(() -> true);
        // The option menu shows as a popup window. Its first item is taken as report.
        ListView items = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        waitUntil(() -> true);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first search that returns the first ListView found, or null when the tree has
        // none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks a reason, confirms it: the result dialog. */
    private static Dialog confirm(Dialog reasonList, int index) {
        ListView list = reasonList.findViewById(R.id.reasons_list);
        // Picking a reason closes the reason list and opens a confirmation titled with that
        // reason's text.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertFalse(reasonList.isShowing());
        assertEquals(list.getAdapter().getItem(index), text(confirm, R.id.reportTitle));
        confirm.findViewById(R.id.btnOk).performClick();
        // The OK button is disabled right after the click, while the report is being sent.
        assertFalse(confirm.findViewById(R.id.btnOk).isEnabled());
        // A new latest dialog marks the send's result.
        waitUntil(() -> ShadowDialog.getLatestDialog() != confirm);
        return ShadowDialog.getLatestDialog();
    }

    /** Reasons listed at once (cached); report, close the result. */
    private void report(Dialog reasonList, int index, List<ReportTitle> reasons) {
        // The count is checked at once, without waiting, so the reasons must already be loaded,
        // for example from the local copy.
        assertEquals(reasons.size(), ((ListView) reasonList.findViewById(R.id.reasons_list)).getCount());
        Dialog result = confirm(reasonList, index);
        // Closing the result dialog must dismiss it.
        assertEquals(app.getString(R.string.report_sent), text(result, R.id.dialog_description));
        result.findViewById(R.id.dialog_ok_btn).performClick();
        assertFalse(result.isShowing());
    }

    private static boolean reported(long memberId, long contentId, long reasonId) {
        // Matches the exact triple of member, content and reason ids among the server's recorded
        // reports.
        for (long[] report : server.abuseReports()) {
            if (Arrays.equals(report, new long[]{memberId, contentId, reasonId})) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assumes the view with that id is a TextView under root. Other view types throw.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    //endregion
}
