/*
 * Tests the article list and details screens against the StubServer, reaching them from the
 * drawer, from built intents or from each other. The list shows one ViewPager page per category,
 * each with a count header and a RecyclerView that loads another page of rows when the last row
 * comes into view. Helpers find a category's page by its title and wait for its header. The
 * details screen renders the body in a WebView and handles links, related items, shares and social
 * buttons. Further tests cover an unreachable base URL, a page answered while the list is stopped,
 * and an empty category list.
 */
package ir.dalnetec.yekzan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;
import com.yekzan.app.R;

import net.time4j.calendar.PersianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.articledetails.ArticleDetailsActivity_;
import ir.dalnetec.yekzan.activities.articlelist.ArticleListActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.MemberAppInfo;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.PersianDateUtils;

/** The article list by category and the article details, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest extends JobTestBase {

    /** Drawer "articles": tabs, paging to the exact total, search, no data, an item, the ask buttons, the top button. */
    @Test
    public void articleListPagesSearchesAndOpens() throws Exception {
        // periodHome logs in a member with a set calendar so the drawer is present; the first tab
        // is selected by default.
        PeriodActivity_ home = periodHome();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menuArticleList, 0);
        ArticleListActivity_ list = shown(next(home, ArticleListActivity_.class));
        assertEquals(0, tabs(list).getSelectedTabPosition());
        // The Pregnancy header reads the item_count string formatted with 11.
        assertEquals(list.getString(R.string.item_count, 11), total(list, "Pregnancy"));

        // 11 articles at 10 a page: the second page comes when the last row shows, and no more
        RecyclerView rows = page(list, "Pregnancy").findViewById(R.id.recycleContent);
        assertEquals(10, rows.getAdapter().getItemCount());
        // Position 9 is the last of the first 10 rows; showing it asks for page 2, which brings
        // the count to 11.
        rows.scrollToPosition(9);
        waitUntil(() -> rows.getAdapter().getItemCount() == 11);
        // Showing row 10, the last of 11, and idling once more must not ask for a third page,
        // because the total is reached.
        rows.scrollToPosition(10);
        waitUntil(() -> true);
        assertEquals(11, rows.getAdapter().getItemCount());

        SearchView search = list.findViewById(R.id.searchView);
        search.findViewById(R.id.search_button).performClick();
        // Submitting doctor leaves Nutrition and fitness with no data and Pregnancy with 1 item,
        // without the sleeping article.
        search.setQuery("doctor", true);
        waitUntil(() -> page(list, "Nutrition and fitness") != null
                && list.getString(R.string.no_data_available).equals(total(list, "Nutrition and fitness")));
        assertEquals(list.getString(R.string.item_count, 1), total(list, "Pregnancy"));
        assertFalse(texts(list).contains("Sleeping well in pregnancy"));
        // Clearing and closing the search brings back every article
        search.findViewById(R.id.search_close_btn).performClick();
        search.findViewById(R.id.search_close_btn).performClick();
        waitUntil(() -> page(list, "Pregnancy") != null
                && list.getString(R.string.item_count, 11).equals(total(list, "Pregnancy")));

        RecyclerView shown = page(list, "Pregnancy").findViewById(R.id.recycleContent);
        // The first row of the restored list opens details with id 1.
        shown.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals(1L, details.getLongExtra("id", 0));
        // Both ask buttons start the question screen; getNextStartedActivity consumes each start,
        // so the second check sees its own.
        for (int ask : new int[]{R.id.askQuestion, R.id.askQuestion2}) {
            list.findViewById(ask).performClick();
            assertEquals(AskQuestionActivity_.class.getName(),
                    shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        }
        // The menu toggle returns to the period home.
        list.findViewById(R.id.menuToggle).performClick();
        next(list, PeriodActivity_.class);
    }

    /**
     * An item's details: texts, the body through the template with absolute links opened outside,
     * related articles, shares, social links, the category link back to its preselected tab, and an
     * unknown article going back to the list.
     */
    @Test
    public void articleDetailsShowsBodyLinksAndShares() throws Exception {
        loginNewMember("Mina");
        ArticleListActivity_ list = openList(ArticleListActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get());
        // Selecting tab 2 builds the Nutrition and fitness page; its row 1 is Drinks in pregnancy.
        tabs(list).getTabAt(2).select();
        waitUntil(() -> true);
        RecyclerView rows = page(list, "Nutrition and fitness").findViewById(R.id.recycleContent);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ArticleDetailsActivity_ details = next(list, ArticleDetailsActivity_.class);
        waitUntil(() -> texts(details).contains("Drinks in pregnancy"));
        assertTrue(texts(details).containsAll(Arrays.asList("Nutrition and fitness", "Water first, and less coffee.")));

        WebView body = details.findViewById(R.id.artWBody);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        // The template adds right-to-left Persian markup and a base href on the server URL, and
        // makes the body's weblog link absolute against that URL.
        assertTrue(html, html.contains("<html dir=\"rtl\" lang=\"fa\">"));
        assertTrue(html, html.contains("<base href=\"" + server.getUrl() + "\">"));
        assertTrue(html, html.contains("<a href=\"" + server.getUrl() + "weblog/8\">eating for two</a>"));
        WebViewClient client = shadowOf(body).getWebViewClient();
        // The loader stays visible until the WebView reports that the page has finished.
        assertEquals(View.VISIBLE, details.findViewById(R.id.pre_loader).getVisibility());
        client.onPageFinished(body, "file:///android_asset/");
        assertEquals(View.GONE, details.findViewById(R.id.pre_loader).getVisibility());
        // An http link is taken over and opened as an outside VIEW intent, while a file asset link
        // stays in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(body, request(server.getUrl() + "weblog/8")));
        assertEquals(Uri.parse(server.getUrl() + "weblog/8"), shadowOf(details).getNextStartedActivity().getData());
        assertFalse(client.shouldOverrideUrlLoading(body, request("file:///android_asset/a.html")));

        RecyclerView related = details.findViewById(R.id.recycleRelated);
        // There are four related articles; the first carries id 8.
        assertEquals(4, related.getAdapter().getItemCount());
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(8L, shadowOf(details).getNextStartedActivity().getLongExtra("id", 0));

        for (int share : new int[]{R.id.share_btn3, R.id.btnShare2}) {
            details.findViewById(share).performClick();
            Intent sent = shadowOf(details).getNextStartedActivity();
            // A share may come wrapped in a chooser; the inner intent is unwrapped before its SEND
            // action and text are checked.
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("Read this in Yekzan " + server.getUrl() + "weblog/19", sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        // Each social button opens its URL from the app info in AppConfig; action and URL are
        // compared as one string so that a failure shows both.
        MemberAppInfo app = AppConfig.getInstance().getAppInfo();
        String[] urls = {app.getInstagramUrl(), app.getTelegramUrl(), app.getFacebookUrl(), app.getTwitterUrl(), app.getYoutubeUrl()};
        int[] buttons = {R.id.btn_insta, R.id.btn_telegram, R.id.btn_facebook, R.id.btn_twitter, R.id.btn_youtube};
        for (int i = 0; i < buttons.length; i++) {
            details.findViewById(buttons[i]).performClick();
            Intent view = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + urls[i], view.getAction() + " " + view.getDataString());
        }

        // The category link reopens the list with the tab and the pager both on index 2, the
        // article's category.
        details.findViewById(R.id.txtCat).performClick();
        ArticleListActivity_ category = shown(next(details, ArticleListActivity_.class));
        assertEquals(2, tabs(category).getSelectedTabPosition());
        assertEquals(2, ((ViewPager) category.findViewById(R.id.pager)).getCurrentItem());

        // Id 999 is unknown to the server, so the details screen goes back to the list with a
        // toast.
        ArticleDetailsActivity_ missing = Robolectric.buildActivity(ArticleDetailsActivity_.class,
                ArticleDetailsActivity_.intentBuilder(details).withId(999).get()).setup().get();
        next(missing, ArticleListActivity_.class);
        assertEquals("There is no such article.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Offline: pages and details fail with the loading error (details back to the list); with
     * only an expired category cache the list shows the error dialog and leaves for the start screen.
     */
    @Test
    public void offlineListAndDetailsShowTheLoadingError() throws Exception {
        loginNewMember("Nazanin");
        Intent open = ArticleListActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get();
        // The list is first opened online. The second open, with the base URL unreachable, still
        // builds three tabs, since shown waits for them, but the Pregnancy page reports no data
        // and the loading error toast appears.
        ArticleListActivity_ online = openList(open);
        String error = online.getString(R.string.errorloadingdata);
        System.setProperty("yekzan.baseUrl", "http://127.0.0.1:1/");
        try {
            ArticleListActivity_ offline = openList(open);
            waitUntil(() -> offline.getString(R.string.no_data_available).equals(total(offline, "Pregnancy")));
            assertEquals(error, ShadowToast.getTextOfLatestToast());

            // The online list left behind still opens details, which fail to load and go back to
            // the list with the same toast.
            RecyclerView rows = page(online, "Pregnancy").findViewById(R.id.recycleContent);
            rows.findViewHolderForAdapterPosition(0).itemView.performClick();
            ArticleDetailsActivity_ details = next(online, ArticleDetailsActivity_.class);
            next(details, ArticleListActivity_.class);
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            // With no article, a share tapped on the details left behind shares nothing
            details.findViewById(R.id.share_btn3).performClick();
            assertNull(shadowOf(details).getNextStartedActivity());

            // With only an expired category cached, the list must ask the server and fails; it
            // shows the error dialog, whose ok button goes to the calendar settings screen.
            onlyAnExpiredCategory();
            ArticleListActivity_ noCategories = Robolectric.buildActivity(ArticleListActivity_.class, open).setup().get();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_description);
            assertEquals(error, text.getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
            next(noCategories, CalendarSettingsActivity_.class);
        } finally {
            System.setProperty("yekzan.baseUrl", server.getUrl());
        }
    }

    /** The second page answered while the list is away (left at once after scrolling) shows on return. */
    @Test
    public void aPageAnsweredWhileTheListIsAwayShowsOnReturn() throws Exception {
        loginNewMember("Roya");
        ActivityController<ArticleListActivity_> open = Robolectric.buildActivity(ArticleListActivity_.class,
                ArticleListActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get()).setup();
        ArticleListActivity_ list = shown(open.get());
        assertEquals(list.getString(R.string.item_count, 11), total(list, "Pregnancy"));
        View pregnancy = page(list, "Pregnancy");
        RecyclerView rows = pregnancy.findViewById(R.id.recycleContent);
        // The member scrolls to the end and leaves at once: page 2 is asked for and answered while away
        rows.scrollToPosition(9);
        // The list is paused and stopped right after the scroll; the test waits for the page's
        // progress to show and then half a second for the answer to arrive while stopped.
        open.pause().stop();
        waitUntil(() -> pregnancy.findViewById(R.id.progress).getVisibility() == View.VISIBLE);
        long until = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > until);

        // On return, the 11th item is in place and the progress is hidden.
        open.start().resume();
        waitUntil(() -> rows.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, pregnancy.findViewById(R.id.progress).getVisibility());
    }

    /** Only an expired cache of the categories, so the list asks the server for them. */
    private static void onlyAnExpiredCategory() {
        Category expired = new Category();
        expired.setId(11);
        expired.setEtype("weblog");
        expired.setTitle("Pregnancy");
        // lastModified at the epoch, Date(0), makes this cached category count as expired.
        expired.setLastModified(new Date(0));
        new DataRepository().saveCategories(Collections.singletonList(expired));
    }

    /** A server with no article categories: the list opens with no tab and no loader. */
    @Test
    public void noCategoriesOpenAnEmptyList() throws Exception {
        loginNewMember("Shirin");
        // Only an expired cache, so the list asks the server, which answers an empty list
        onlyAnExpiredCategory();
        // This server answers 200 with an empty JSON array; the finally block stops it and
        // restores the base URL.
        HttpServer empty = serverAnswering(200, "[]");
        try {
            ArticleListActivity_ list = Robolectric.buildActivity(ArticleListActivity_.class,
                    ArticleListActivity_.intentBuilder(RuntimeEnvironment.getApplication()).get()).setup().get();
            // Once the pager has an adapter, 100 ms of main looper time lets delayed work run
            // before the test checks for no tab and a hidden loader.
            waitUntil(() -> ((ViewPager) list.findViewById(R.id.pager)).getAdapter() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, tabs(list).getTabCount());
            assertEquals(View.GONE, list.findViewById(R.id.progress).getVisibility());
        } finally {
            empty.stop(0);
            System.setProperty("yekzan.baseUrl", server.getUrl());
        }
    }

    /** A member whose calendar is set, on the period home screen (whose drawer opens the articles). */
    private static PeriodActivity_ periodHome() throws Exception {
        loginNewMember("Sara");
        MemberInfo info = api(AppPreferences.getUserToken()).getMemberInfo().execute().body();
        // The member is not pregnant, with a first period day 10 days from today in the Persian
        // calendar, a 5-day period and a 28-day cycle; the server's reply is stored and AppConfig
        // is reloaded before the period screen is built.
        info.getHealthInfo().setPregnant(false);
        info.getPeriodInfo().setFirstPeriodDay(PersianDateUtils.formatDate(
                PersianDateUtils.addDays(PersianCalendar.nowInSystemTime(), 10)));
        info.getPeriodInfo().setPeriodLength(5);
        info.getPeriodInfo().setMonthlyCycleLength(28);
        new DataRepository().saveMemberInfo(api(AppPreferences.getUserToken()).updateMemberInfo(info).execute().body());
        AppConfig.getInstance().reload();
        PeriodActivity_ home = Robolectric.buildActivity(PeriodActivity_.class).setup().get();
        waitUntil(() -> true);
        return home;
    }

    private static ArticleListActivity_ openList(Intent intent) {
        return shown(Robolectric.buildActivity(ArticleListActivity_.class, intent).setup().get());
    }

    /** Waits for the list's three category tabs and their delayed selection. */
    private static ArticleListActivity_ shown(ArticleListActivity_ list) {
        // A tab count of 3 shows the categories are in; the extra 100 ms of looper time runs the
        // delayed tab selection.
        waitUntil(() -> tabs(list).getTabCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    private static TabLayout tabs(ArticleListActivity_ list) {
        return list.findViewById(R.id.tab_layout);
    }

    /** The pager's page of the category, null while it is not built. */
    private static View page(ArticleListActivity_ list, String title) {
        // The pager holds only some pages as children, so a page not built yet gives null; pages
        // are matched by their category title, not by position.
        ViewPager pager = list.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView category = pager.getChildAt(i).findViewById(R.id.category);
            if (category != null && title.contentEquals(category.getText())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The count header of the category's page, once it shows. */
    private static String total(ArticleListActivity_ list, String title) {
        // Waits until the page exists and its header has text, then reads it, so callers never see
        // an empty header.
        waitUntil(() -> page(list, title) != null
                && ((TextView) page(list, title).findViewById(R.id.txtTotal)).getText().length() > 0);
        return ((TextView) page(list, title).findViewById(R.id.txtTotal)).getText().toString();
    }

    /** A tap on a link in the page, as the WebView reports it. */
    private static WebResourceRequest request(String url) {
        // The URL is the tapped link; the other answers describe a main-frame GET from a user
        // gesture, with null headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
