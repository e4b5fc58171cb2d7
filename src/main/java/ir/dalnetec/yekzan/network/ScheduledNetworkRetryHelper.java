package ir.dalnetec.yekzan.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.VisibilityCallback;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Checks the connection on a background thread, since AppUtils.isInternetAvailable blocks on a DNS
 * lookup, and reports on the main thread. Without a connection it asks to retry or exit; a retry
 * schedules the next check. The splash keeps one instance across configuration changes and hands
 * it each new activity through setActivity.
 */
public class ScheduledNetworkRetryHelper implements NetworkRetryHelper {
    private static final String TAG = ScheduledNetworkRetryHelper.class.getSimpleName();

    /**
     * Pause before a retried check, so a tap on retry does not hit the same failure at once.
     */
    private static final long RETRY_DELAY_MS = 1000;

    /**
     * One background thread for every instance; it is a daemon so it never keeps the process
     * alive.
     */
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            // One thread serves every instance, so checks run one after another and a slow lookup
            // delays the next.
            Thread thread = new Thread(runnable, "network-check");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when a result arrives and when exit is tapped, both on the main thread.
     */
    private Activity activity;

    private ScheduledNetworkRetryHelper(Activity activity) {
        this.activity = activity;
    }

    public static ScheduledNetworkRetryHelper create(Activity activity) {
        return new ScheduledNetworkRetryHelper(activity);
    }

    /**
     * The retry dialog and exit go to this activity from now on.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void checkConnectionAndRun(Context context, Activity activity, OnConnectedListener listener) {
        this.activity = activity;
        // The background task gets the application context so that it does not hold an activity
        // while it waits. The activity is read from the field again only when the result arrives.
        scheduleCheck(context.getApplicationContext(), listener, 0);
    }

    /**
     * delayMs 0 checks at once, and a retry waits RETRY_DELAY_MS.
     */
    private void scheduleCheck(final Context context, final OnConnectedListener listener, long delayMs) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                final boolean connected = AppUtils.isInternetAvailable(context);
                // The result is posted back because the listener and the dialog need the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onChecked(context, listener, connected);
                    }
                });
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    private void onChecked(final Context context, final OnConnectedListener listener, boolean connected) {
        if (connected) {
            // On success the listener runs once and no further check is scheduled.
            listener.onConnected();
            return;
        }

        // A splash closed meanwhile has no window left for the dialog.
        if (activity == null || activity.isFinishing())
            return;

        // onYes is retry and onNo is exit, as in the splash's member info dialog.
        AppUtils.showYesNoDialog(activity, activity.getString(R.string.error), activity.getString(R.string.errorloadingdata),
                activity.getString(R.string.retry), activity.getString(R.string.exit), new VisibilityCallback() {
                    @Override
                    public void onYes() {
                        // A retry passes the same listener, so it still runs exactly once when a
                        // later check succeeds. The user may retry any number of times.
                        scheduleCheck(context, listener, RETRY_DELAY_MS);
                    }

                    @Override
                    public void onNo() {
                        // activity is read at tap time, so after setActivity this closes the
                        // newest splash along with the activities below it in its task.
                        activity.finishAffinity();
                    }
                });
    }
}
