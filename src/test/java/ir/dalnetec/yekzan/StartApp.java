package ir.dalnetec.yekzan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.dalnetec.yekzan.activities.splash.SplashActivity_;

/**
 * The README's start command (not one of the tests): starts the stand-in server on this machine and
 * the launcher activity in Robolectric against it, as Android starts the app, then prints each
 * screen reached and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends JobTestBase {

    /**
     * Runs as long as screens keep opening: 15 seconds for the first move away from the splash,
     * then 5 seconds after each new screen.
     */
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        print(screen);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            waitUntil(() -> true);
            // Each activity the current screen started is built with its own intent, so the next
            // screen gets the same extras Android would pass.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                print(screen);
                // A new screen resets the wait, so the run ends 5 seconds after the last screen
                // reached.
                end = System.currentTimeMillis() + 5000;
            }
            // Polls every 50 ms rather than spinning.
            Thread.sleep(50);
        }
    }

    /**
     * One header line with the activity's class name, then each text it shows, indented.
     */
    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
