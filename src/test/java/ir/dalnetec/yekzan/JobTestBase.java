package ir.dalnetec.yekzan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;
import ir.dalnetec.yekzan.interfaces.ServiceApiInterface;
import ir.dalnetec.yekzan.model.MemberInfo;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.prefs.AppPreferences;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import retrofit2.Response;
import stubserver.StubServer;

/**
 * What the job tests share: the stand-in server on a free port of this machine (the app reaches it
 * through the base-URL setting), a logged-out start, a member to start from, and waiting for
 * answers on the main looper.
 */
public abstract class JobTestBase {
    /**
     * Seeded from the clock so that numbers differ between runs against a server that keeps
     * members. A seed below 100000 plus the increments still fits in seven digits; seed 4321 first
     * gives "9120004322".
     */
    private static final AtomicInteger phones = new AtomicInteger((int) (System.nanoTime() % 100000));

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system choose a free port.
        server = new StubServer(0, StubServer.DEFAULT_VERSION);
        server.start();
        // Set before any test builds a client, so every request goes to this server.
        System.setProperty("yekzan.baseUrl", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the next test class does not reach a stopped server.
        System.clearProperty("yekzan.baseUrl");
    }

    @Before
    public void loggedOut() {
        // Every test starts logged out, whatever the previous one left.
        AppConfig.getInstance().logout();
    }

    /**
     * Screens a test leaves open keep their Rx timers: chat details polls every 30 s with its own
     * member's token, and a later test's server answers that with 401, which logs out whoever is
     * logged in then. The timers end with the test.
     */
    @After
    public void stopTimers() {
        // start is needed after shutdown, or the Rx schedulers stay unusable for later tests.
        Schedulers.shutdown();
        Schedulers.start();
    }

    protected static ServiceApiInterface api(String token) {
        return RetrofitClient.getClientWithToken(token).create(ServiceApiInterface.class);
    }

    /**
     * Points the app at a server on this machine that answers every request with this status and
     * body, an answer the stand-in server never gives. The test stops it and points back after.
     */
    protected static HttpServer serverAnswering(int status, String body) throws IOException {
        // Port 0 picks a free port; a backlog of 0 takes the system default.
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Headers must be sent before the body. An empty body gives length 0, which HttpServer
            // sends chunked, so close is what ends the answer.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        answering.start();
        System.setProperty("yekzan.baseUrl", "http://127.0.0.1:" + answering.getAddress().getPort() + "/");
        return answering;
    }

    /** A new phone number (national part), unique in this run. */
    protected static String newPhone() {
        return String.format("912%07d", phones.incrementAndGet());
    }

    /**
     * Registers and verifies a new member on the server, then keeps the session as the app does
     * after its code screen (token, member info, member id).
     */
    protected static MemberInfo loginNewMember(String fullName) throws IOException {
        String phone = newPhone();
        assertEquals(200, api("").register(98, phone, fullName).execute().code());
        // Verifies with the code the server last issued for this phone.
        Response<ResultMessage> verified = api("").verifyRegister(server.lastCode(phone), 0).execute();
        String token = verified.body().getData().toString();
        MemberInfo info = api(token).getMemberInfo().execute().body();
        // The same order as the app uses: token, member info, then member id. reload comes last so
        // AppConfig reads all three.
        AppPreferences.setUserToken(token);
        new DataRepository().saveMemberInfo(info);
        AppPreferences.setMemberId(info.getGeneralInfo().getId());
        AppConfig.getInstance().reload();
        return info;
    }

    /** Runs the main looper until the condition holds (answers from the server arrive there). */
    protected static void waitUntil(BooleanSupplier condition) {
        // A 15-second deadline, enforced by the assertion below, so a missing answer fails the
        // test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                // The short sleep gives the network threads time to post their answers to the
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle runs whatever was posted together with the answer that made the condition
        // true.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the activity to start another, and builds that one as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // peek leaves the intent in place, so getNextStartedActivity still returns it below.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts shown on the screen, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
