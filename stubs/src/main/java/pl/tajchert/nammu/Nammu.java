// Stand-in for Nammu (pl.tajchert.nammu) written for this project: only the members the app calls.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permission helper. A request remembers its callback under its own request code until
 * the activity passes the result back through {@link #onRequestPermissionsResult}.
 */
public class Nammu {

    // request codes stay in the low 8 bits, which every activity type accepts
    private static final int REQUEST_CODE_MASK = 0xFF;

    private static Context context;
    private static int nextRequestCode = 0;
    private static final Map<Integer, PermissionCallback> pendingRequests = new HashMap<>();

    private Nammu() {
    }

    /**
     * Keeps the application context for {@link #checkPermission(String)}; call it once at start.
     */
    public static void init(Context context) {
        Nammu.context = context.getApplicationContext();
    }

    /**
     * Whether the permission is granted, asked through the context given to {@link #init}.
     */
    public static boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback permissionCallback) {
        askForPermission(activity, new String[]{permission}, permissionCallback);
    }

    /**
     * Calls permissionGranted() at once when every permission is already granted; otherwise asks
     * for the missing ones and remembers the callback until the result arrives.
     */
    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }

        if (missing.isEmpty()) {
            permissionCallback.permissionGranted();
            return;
        }

        int requestCode;
        synchronized (pendingRequests) {
            nextRequestCode = (nextRequestCode + 1) & REQUEST_CODE_MASK;
            requestCode = nextRequestCode;
            pendingRequests.put(requestCode, permissionCallback);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    /**
     * Hands a permission result to the callback that asked for it: granted when every answer is a
     * grant, refused otherwise (an empty answer means the dialog was dismissed). Results for
     * request codes this class did not make are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback permissionCallback;
        synchronized (pendingRequests) {
            permissionCallback = pendingRequests.remove(requestCode);
        }
        if (permissionCallback == null) {
            return;
        }

        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }

        if (granted) {
            permissionCallback.permissionGranted();
        } else {
            permissionCallback.permissionRefused();
        }
    }
}
