/*
 * Reports screen metrics. Density and screen size are computed once and then served from static
 * caches, while getDisplaySize asks the window manager on every call. logDisplayStatus writes the
 * size in pixels and dp, plus the density, to the debug log.
 */
package ir.dalnetec.yekzan.utility.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class AppHelper {
    private static final String TAG = AppHelper.class.getSimpleName();

    /**
     * Boxed so that null can mean not yet read; the first context passed fixes the value for the
     * rest of the process.
     */
    private static Float cachedDensity;
    private static int cachedDisplaySize[] = null;


    public static void logDisplayStatus(Activity activity, Context context) {

        int displaySize[] = getScreenSize(activity);
        String msg = "displayInPixels.x = " + displaySize[0] + " - "
                + "displayInPixels.y = " + displaySize[1];
        Log.d(TAG, "logDisplayStatus: " + msg);

        msg = "displayInDP.x = " + ContextUtils.pxToDp(context, displaySize[0]) + " - "
                + "displayInDP.y = " + ContextUtils.pxToDp(context, displaySize[1]);
        Log.d(TAG, "logDisplayStatus: " + msg);

        msg = "getDensity = " + getDensity(context);
        Log.d(TAG, "logDisplayStatus: " + msg);

    }

    public static float getDensity(Context context) {
        if (cachedDensity == null) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    public static Point getDisplaySize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        android.graphics.Point displaySize = new Point();
        // From API 13 on, the size comes from getSize; older releases use the separate width and
        // height getters.
        if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB_MR2)) {
            display.getSize(displaySize);
        } else {
            displaySize.set(display.getWidth(), display.getHeight());
        }
        return displaySize;
    }

    public static int[] getScreenSize(Activity activity) {
        // The same array is returned to every caller after the first, so writing into it changes
        // what later calls see.
        if (cachedDisplaySize != null) {
            return cachedDisplaySize;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        cachedDisplaySize = new int[]{size.x, size.y};
        return cachedDisplaySize;
    }
}
