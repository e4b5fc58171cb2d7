/*
 * Stands up a bare JDK HTTP server on a free loopback port that answers every request with 401 and
 * no body, and points the app's base URL at it through the yekzan.baseUrl system property. It then
 * calls the member-info and category helpers and checks the codes their listeners receive. After
 * stopping the server it repeats both calls to check what a refused connection reports. The two
 * AtomicReferences are shared between the listener callbacks and the test thread, and await polls
 * them while pumping the Robolectric main looper.
 */
package ir.dalnetec.yekzan.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ir.dalnetec.yekzan.interfaces.CategoryCallback;
import ir.dalnetec.yekzan.interfaces.PageListener;
import ir.dalnetec.yekzan.model.Category;
import ir.dalnetec.yekzan.model.ResultMessage;

/** How the one-call helpers report a refused token and an unreachable server to their callers. */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiCallsTest {
    private HttpServer server;

    @After
    public void tearDown() {
        // The test stops and nulls the server partway through, so this stops only a server that is
        // still running; clearing the property keeps this base URL out of later tests.
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("yekzan.baseUrl");
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        // Polls for up to ten seconds and then just returns; on a timeout the caller's unboxing or
        // getMessageText call fails on the null value.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            // Callbacks posted to the main looper run only when the test idles it, so without this
            // the reference would stay null.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void unauthorizedAndTransportFailureReachTheCallers() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below with
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of -1 sends the 401 with no body at all.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("yekzan.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");

        final AtomicReference<Integer> page = new AtomicReference<>();
        PageListener pageListener = new PageListener() {
            @Override
            public void onMemberInfoFailed(int code) {
                page.set(code);
            }

            @Override
            public void onMemberInfoSaved() {
                // Success is recorded as 200 so that it can be told apart from any failure code.
                page.set(200);
            }
        };
        final AtomicReference<ResultMessage> result = new AtomicReference<>();
        CategoryCallback categoryCallback = new CategoryCallback() {
            @Override
            public void onCategories(List<Category> categories) {
                // Any non-null value ends await; the assertions then read its message text.
                result.set(new ResultMessage());
            }

            @Override
            public void onResult(ResultMessage resultMessage) {
                result.set(resultMessage);
            }
        };

        // the splash sends a 401 to the wizard; the list screens log out on "401"
        ServiceApiCalls.fetchMemberInfo("old", pageListener);
        await(page);
        assertEquals(401, (int) page.get());
        ServiceApiCalls.fetchCategories("old", "teams", categoryCallback);
        await(result);
        assertEquals("401", result.get().getMessageText());

        // nothing listening: 0 for the splash's retry dialog, "2" for the lists' retry panel
        server.stop(0);
        // Nulled so tearDown does not stop the server a second time.
        server = null;
        // Both references are reset so await waits for the second round's callbacks instead of
        // returning at once on the first round's values.
        page.set(null);
        result.set(null);
        ServiceApiCalls.fetchMemberInfo("old", pageListener);
        await(page);
        assertEquals(0, (int) page.get());
        ServiceApiCalls.fetchCategories("old", "teams", categoryCallback);
        await(result);
        assertEquals("2", result.get().getMessageText());
    }
}
