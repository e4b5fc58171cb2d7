/*
 * Robolectric tests of the expert screens: the category grid, the paged list with its city filter,
 * expert details with tabs, the image gallery, the video player and the call-waiting screen. The
 * helpers openExperts, openList and openAhmadi reach each screen through real taps from the home
 * screen, so later screens get the intents the app itself builds. serverDown and serverBack swap
 * the yekzan.baseUrl system property between a local port where nothing listens and the base
 * class's server, to make loads fail and then let a retry succeed. Assertions that follow a tap
 * poll through waitUntil, because the screens fill in after the tap returns.
 */
package ir.dalnetec.yekzan.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ir.dalnetec.yekzan.JobTestBase;
import ir.dalnetec.yekzan.activities.articledetails.ArticleDetailsActivity_;
import ir.dalnetec.yekzan.activities.expertdetails.ExpertDetailsActivity_;
import ir.dalnetec.yekzan.activities.expertdetails.WaitForExpertActivity_;
import ir.dalnetec.yekzan.activities.expertlist.ExpertCategoryActivity_;
import ir.dalnetec.yekzan.activities.expertlist.ExpertListActivity_;
import ir.dalnetec.yekzan.activities.imagegallery.ImageGalleryActivity_;
import ir.dalnetec.yekzan.activities.imagegallery.VideoActivity_;
import ir.dalnetec.yekzan.activities.profile.PeriodActivity_;
import ir.dalnetec.yekzan.activities.questionadd.AskQuestionActivity_;
import ir.dalnetec.yekzan.activities.questiondetails.QuestionDetailsActivity_;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.Gallery;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;

/** Expert jobs: categories, the list with its city filter, details, gallery and video, waiting for a call. */
@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest extends JobTestBase {
    /**
     * Toast text expected from every call button. It is compared exactly with what the app shows,
     * so changing the app's wording breaks both call assertions.
     */
    private static final String COMING_SOON = "سرویس تماس تلفنی به زودی در نسخه های بعدی برنامه ارائه خواهد شد.";

    /**
     * JUnit runs this after every test, failed ones included, so a test that stops while pointed
     * at the dead port cannot break the tests after it. Tests also call it directly to bring the
     * server back mid-test.
     */
    @After
    public void serverBack() {
        System.setProperty("yekzan.baseUrl", server.getUrl());
    }

    @Test
    public void categoriesShowTheTeamsCachedAndOpenTheirList() throws IOException {
        ExpertCategoryActivity_ categories = openExperts();
        // Each card gives its title and then its count, in grid order.
        assertEquals(Arrays.asList("Obstetrics and gynaecology", "2 متخصص", "Midwifery", "2 متخصص", "Nutrition", "11 متخصص"),
                texts(categories));
        // Index 1 is the second card of the first row (see openList).
        ExpertListActivity_ list = openList(categories, 1);
        waitUntil(() -> texts(list).contains("Nasrin Rahimi"));
        assertTrue(texts(list).contains("Leila Hosseini"));

        // Back from the list opens the categories again, now from the cache while the server is away
        serverDown();
        // The server is down by now, so any counts the new categories screen shows can only come
        // from storage.
        list.onBackPressed();
        ExpertCategoryActivity_ again = next(list, ExpertCategoryActivity_.class);
        assertTrue(texts(again).contains("11 متخصص"));
        // A hidden retry panel shows that no load error was raised while reading the cache.
        assertEquals(View.GONE, again.findViewById(R.id.retry_panel).getVisibility());
    }

    @Test
    public void staleCategoriesAreFetchedAgainAndAFailureOffersRetry() throws IOException {
        Category old = new Category();
        old.setEtype("teams");
        old.setTitle("Old team");
        // Thirty-one days in milliseconds is 31 * 24 * 3600 * 1000 = 2,678,400,000, which is above
        // the int maximum of 2,147,483,647. The L on the first factor keeps the product in long
        // arithmetic. In int it would wrap to -1,616,567,296, and the date would land in the
        // future.
        old.setLastModified(new Date(System.currentTimeMillis() - 31L * 24 * 3600 * 1000));
        // Writes the stale category straight to storage, so the screen finds it cached when it
        // starts.
        new DataRepository().saveCategories(Collections.singletonList(old));
        serverDown();
        // Built directly rather than from the home screen, so the server is already down at the
        // first load.
        ExpertCategoryActivity_ categories = Robolectric.buildActivity(ExpertCategoryActivity_.class).setup().get();
        waitUntil(() -> categories.findViewById(R.id.retry_panel).getVisibility() == View.VISIBLE);
        // The stale entry is not shown as a fallback when the refresh fails.
        assertFalse(texts(categories).contains("Old team"));

        serverBack();
        categories.findViewById(R.id.retry).performClick();
        waitUntil(() -> texts(categories).contains("Nutrition"));
        assertEquals(View.GONE, categories.findViewById(R.id.retry_panel).getVisibility());
    }

    @Test
    public void expertListPagesFiltersByCityAndOffersAskCallAndDetails() throws IOException {
        // Index 2 is the first card of the second row.
        ExpertListActivity_ list = openList(openExperts(), 2);
        RecyclerView rows = list.findViewById(R.id.recycle);
        waitUntil(() -> texts(list).contains("Dr. Zahra Moradi"));
        // The first page holds 10 rows. Later the count reaches 11 once the next page adds its
        // row.
        assertEquals(10, rows.getAdapter().getItemCount());

        // Zahra Moradi takes questions and calls
        View first = rows.getChildAt(0);
        first.findViewById(R.id.call_expert).performClick();
        assertEquals(COMING_SOON, ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.ask_question).performClick();
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals(AskQuestionActivity_.class.getName(), ask.getComponent().getClassName());
        // The same id, 5, must reach both the ask screen (as expertId) and the details screen (as
        // id).
        assertEquals(5L, ask.getLongExtra("expertId", 0));
        assertEquals("Dr. Zahra Moradi", ask.getStringExtra("expertName"));
        first.findViewById(R.id.btn_details).performClick();
        assertEquals(5L, shadowOf(list).getNextStartedActivity().getLongExtra("id", 0));

        // The cities come from the server after the prompt; picking one, or the prompt, reloads page 1
        Spinner city = list.findViewById(R.id.city);
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < city.getAdapter().getCount(); i++) {
            cities.add((String) city.getAdapter().getItem(i));
        }
        // Position 0 is the prompt, and the server's cities follow it.
        assertEquals(Arrays.asList("انتخاب شهر", "Isfahan", "Mashhad", "Shiraz", "Tabriz", "Tehran"), cities);
        // Position 5 is the last city. Its filtered result has 3 rows.
        city.setSelection(5);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        waitUntil(() -> texts(list).contains("Dr. Mina Jafari"));
        assertFalse(texts(list).contains("Dr. Zahra Moradi"));
        // Choosing the prompt drops the filter and reloads the unfiltered first page.
        city.setSelection(0);
        waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        // a late answer for page 1 builds a new adapter: wait until the list keeps one
        RecyclerView.Adapter<?> settled;
        // Samples the adapter, waits 300 ms of wall-clock time, and repeats until the same adapter
        // object survives a whole wait. The observer below must be registered on the adapter the
        // list finally keeps. On a replaced one, told would never be set.
        do {
            settled = rows.getAdapter();
            long until = System.currentTimeMillis() + 300;
            waitUntil(() -> System.currentTimeMillis() > until);
        } while (settled != rows.getAdapter());

        // Scrolling to the end loads page 2; the list is told of its row (else, when no layout
        // comes between, the row cannot be scrolled to) and it can be scrolled to
        AtomicBoolean told = new AtomicBoolean();
        // Records whether the adapter announced new data, through either a full change or an
        // insert.
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.set(true);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.set(true);
            }
        });
        // The second page fails while the server is away; back at the end once it is back, the
        // list asks for that page again, not the one after it
        serverDown();
        // Scrolls in 500-pixel steps until the list cannot move further down, which triggers the
        // load at the end.
        while (rows.canScrollVertically(1)) {
            rows.scrollBy(0, 500);
            waitUntil(() -> true);
        }
        // The failed page load shows up as the errorloadingdata toast.
        waitUntil(() -> list.getString(R.string.errorloadingdata).equals(ShadowToast.getTextOfLatestToast()));
        serverBack();
        // Scrolls well back up, so that reaching the end again counts as a fresh arrival and asks
        // for the page again.
        rows.scrollBy(0, -5000);
        waitUntil(() -> true);
        while (rows.canScrollVertically(1)) {
            rows.scrollBy(0, 500);
            waitUntil(() -> true);
        }
        // 11 = 10 first-page rows plus exactly one more. This shows the page that failed was the
        // one fetched again.
        waitUntil(() -> rows.getAdapter().getItemCount() == 11);
        assertTrue(told.get());
        // One more scroll brings the new row into view, so its text is bound and can be found.
        rows.scrollBy(0, 500);
        waitUntil(() -> true);
        assertTrue(texts(list).contains("Dr. Samira Ebrahimi"));
    }

    @Test
    public void cityListFallsBackToTheBundledOneAndIsCachedOnceFetched() throws IOException {
        loginNewMember("City Seeker");
        // An empty saved list forces the spinner to fall back to the city array bundled in
        // resources.
        AppPreferences.setCityList(new ArrayList<String>());
        serverDown();
        ExpertListActivity_ list = Robolectric.buildActivity(ExpertListActivity_.class,
                ExpertListActivity_.newBuilder(RuntimeEnvironment.getApplication()).categoryId(1).get()).setup().get();
        waitUntil(() -> list.findViewById(R.id.retry_panel).getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.errorloadingdata), ShadowToast.getTextOfLatestToast());
        Spinner city = list.findViewById(R.id.city);
        String[] bundled = list.getResources().getStringArray(R.array.city_list);
        // One extra entry for the prompt at position 0, which moves bundled[0] to position 1.
        assertEquals(bundled.length + 1, city.getAdapter().getCount());
        assertEquals(bundled[0], city.getAdapter().getItem(1));

        serverBack();
        list.findViewById(R.id.retry).performClick();
        waitUntil(() -> texts(list).contains("Dr. Sara Karimi"));
        // After a successful load the server's five cities are saved, and the spinner holds them
        // plus the prompt: 5 + 1 = 6.
        assertEquals(Arrays.asList("Isfahan", "Mashhad", "Shiraz", "Tabriz", "Tehran"), AppPreferences.getCityList());
        assertEquals(6, city.getAdapter().getCount());
    }

    @Test
    public void detailsShowTheAboutAndAnswersTabs() throws IOException {
        ExpertDetailsActivity_ details = openAhmadi();
        List<String> shown = texts(details);
        for (String text : new String[]{"Obstetrician and gynaecologist", "Tehran",
                "Twenty years of practice in high-risk pregnancy care.", "شماره نظام پزشکی: M-10241",
                "Board certificate in obstetrics and gynaecology", "Lecturer in prenatal care",
                "Warning signs in pregnancy", "Valiasr Street, Tehran", "021-5550101", "https://ahmadi-clinic.example/"}) {
            // The text doubles as the failure message, so a failing run names the missing line.
            assertTrue(text, shown.contains(text));
        }
        details.findViewById(R.id.btn_call).performClick();
        assertEquals(COMING_SOON, ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.btn_ask_question).performClick();
        assertEquals(1L, shadowOf(details).getNextStartedActivity().getLongExtra("expertId", 0));
        details.findViewById(R.id.btn_instagram).performClick();
        assertEquals("https://instagram.example/ahmadi.clinic", shadowOf(details).getNextStartedActivity().getDataString());
        ListView articles = details.findViewById(R.id.articleList);
        // Clicks position 1 with id 1, yet article id 4 is expected. The started intent therefore
        // carries the row's article id, not the row's position.
        articles.performItemClick(articles.getChildAt(1), 1, 1);
        Intent article = shadowOf(details).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity_.class.getName(), article.getComponent().getClassName());
        assertEquals(4L, article.getLongExtra("id", 0));

        // The pager is as tall as its tallest page, and the Answers tab lists the answered questions
        ViewPager pager = details.findViewById(R.id.pager);
        // A height above zero shows the pager was measured to its pages' content.
        assertTrue(pager.getHeight() > 0);
        // The About page fits whole: its two academic records take their height when it is
        // measured, so the links row at its end is not squeezed
        assertTrue(details.findViewById(R.id.social_container).getHeight() >= details.findViewById(R.id.btn_instagram).getHeight());
        ((TabLayout) details.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Waits with a condition that already holds, so the tab switch can take effect before the
        // check.
        waitUntil(() -> true);
        assertEquals(1, pager.getCurrentItem());
        ListView answers = details.findViewById(R.id.questions);
        assertEquals("Is it safe to drink coffee during pregnancy?", answers.getItemAtPosition(0).toString());
        // The first answered question opens its details screen with id 1.
        answers.performItemClick(answers.getChildAt(0), 0, 0);
        Intent question = shadowOf(details).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity_.class.getName(), question.getComponent().getClassName());
        assertEquals(1L, question.getLongExtra("id", 0));
    }

    @Test
    public void detailsFailureShowsTheErrorPanelAndRetryLoads() throws IOException {
        loginNewMember("Retry Seeker");
        serverDown();
        ExpertDetailsActivity_ details = Robolectric.buildActivity(ExpertDetailsActivity_.class,
                ExpertDetailsActivity_.builder(RuntimeEnvironment.getApplication()).setId(2).get()).setup().get();
        waitUntil(() -> details.findViewById(R.id.retry_panel).getVisibility() == View.VISIBLE);
        serverBack();
        details.findViewById(R.id.retry).performClick();
        waitUntil(() -> texts(details).contains("Dr. Sara Karimi"));
        assertEquals(View.GONE, details.findViewById(R.id.retry_panel).getVisibility());
        // For this expert the call button stays hidden after loading.
        assertEquals(View.GONE, details.findViewById(R.id.btn_call).getVisibility());
    }

    @Test
    public void anImageOpensTheGalleryAtItAndAVideoPageOpensThePlayer() throws IOException {
        ExpertDetailsActivity_ details = openAhmadi();
        RecyclerView images = details.findViewById(R.id.images);
        // Taps the image view inside the second child of the images row.
        images.getChildAt(1).findViewById(R.id.img_item).performClick();
        ImageGalleryActivity_ gallery = next(details, ImageGalleryActivity_.class);
        List<String> paths = new ArrayList<>();
        for (Gallery item : (ArrayList<Gallery>) gallery.getIntent().getSerializableExtra("galleries")) {
            // Strips the server's address from each path, so the check does not depend on the port
            // the server got.
            paths.add(item.getPath().substring(server.getUrl().length()));
        }
        assertEquals(Arrays.asList("media/ahmadi-team.jpg", "media/ahmadi-clinic.jpg", "media/ahmadi-talk.mp4"), paths);

        ViewPager pager = gallery.findViewById(R.id.pager);
        ViewGroup thumbs = gallery.findViewById(R.id.thumb_container);
        assertEquals(0, pager.getCurrentItem());
        // One thumbnail per gallery item, three in all. Tapping the third moves the pager to index
        // 2.
        assertEquals(3, thumbs.getChildCount());
        thumbs.getChildAt(2).performClick();
        waitUntil(() -> true);
        assertEquals(2, pager.getCurrentItem());

        // The video page shows a play icon and opens the player with its address
        View videoPage = null;
        // Searches the pager's child views rather than indexing them, keeping the one whose play
        // icon is shown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.video_icon).getVisibility() == View.VISIBLE) {
                videoPage = pager.getChildAt(i);
            }
        }
        videoPage.findViewById(R.id.image).performClick();
        VideoActivity_ player = next(gallery, VideoActivity_.class);
        VideoView video = player.findViewById(R.id.videoView);
        // The player receives the full address: the server's URL followed by the video's relative
        // path.
        assertEquals(server.getUrl() + "media/ahmadi-talk.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void waitForExpertShowsTheExpertAndOffersRetryWhenTheCallFails() throws IOException {
        loginNewMember("Caller");
        // Builds the intent by hand with the extras this screen reads, so no list or details
        // screen is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitForExpertActivity_.class)
                .putExtra("expertId", 1L).putExtra("expertName", "Dr. Maryam Ahmadi")
                .putExtra("expertTitle", "Obstetrician and gynaecologist").putExtra("expertPhoto", "");
        WaitForExpertActivity_ wait = Robolectric.buildActivity(WaitForExpertActivity_.class, intent).setup().get();
        // The screen shows only the expert's name and title.
        assertEquals(Arrays.asList("Dr. Maryam Ahmadi", "Obstetrician and gynaecologist"), texts(wait));

        // Without call credit the server refuses the call request
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The first refusal dialog carries the request-failed message.
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals(wait.getString(R.string.reauest_call_failed),
                ((TextView) failed.findViewById(R.id.dialog_description)).getText().toString());
        // The yes button retries. The retry is refused too, so a new dialog replaces this one, and
        // the wait compares identity because the old dialog stays the latest until then.
        failed.findViewById(R.id.btn_yes).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != failed);
        // The no button gives up, and the waiting screen closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        waitUntil(() -> true);
        assertTrue(wait.isFinishing());
    }

    /** A member on the home screen taps the experts button. */
    private static ExpertCategoryActivity_ openExperts() throws IOException {
        // Each call logs in a fresh member before the home screen is built.
        loginNewMember("Expert Seeker");
        PeriodActivity_ home = Robolectric.buildActivity(PeriodActivity_.class).setup().get();
        home.findViewById(R.id.btnExpert).performClick();
        ExpertCategoryActivity_ categories = next(home, ExpertCategoryActivity_.class);
        // Waits for the last card's title, so the whole grid has loaded before it returns.
        waitUntil(() -> texts(categories).contains("Nutrition"));
        return categories;
    }

    /** Taps the category card at the index (two cards a row). */
    private static ExpertListActivity_ openList(ExpertCategoryActivity_ categories, int index) {
        ViewGroup grid = categories.findViewById(R.id.category_container);
        ((ViewGroup) grid.getChildAt(index / 2)).getChildAt(index % 2).performClick();
        return next(categories, ExpertListActivity_.class);
    }

    /** The details of the first gynaecologist, from her row in the list. */
    private static ExpertDetailsActivity_ openAhmadi() throws IOException {
        ExpertListActivity_ list = openList(openExperts(), 0);
        // The first category's list must show this expert before her row is used.
        waitUntil(() -> texts(list).contains("Dr. Maryam Ahmadi"));
        RecyclerView rows = list.findViewById(R.id.recycle);
        // Her row is the list's first child.
        rows.getChildAt(0).findViewById(R.id.btn_details).performClick();
        ExpertDetailsActivity_ details = next(list, ExpertDetailsActivity_.class);
        waitUntil(() -> texts(details).contains("Dr. Maryam Ahmadi"));
        return details;
    }

    /** Points the app at a port of this machine where nothing listens. */
    private static void serverDown() throws IOException {
        // Port 0 makes the system pick a free port. The socket closes at the end of the try block,
        // so nothing listens there afterwards and requests are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("yekzan.baseUrl", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }
}
