package ir.dalnetec.yekzan.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.dalnetec.yekzan.prefs.AppPreferences;

/**
 * Receives pushes and tokens; shown code never reads mContext.
 */
public class FCMMessaging extends FirebaseMessagingService {

    private static final String TAG = FCMMessaging.class.getSimpleName();
    private Context mContext;

    public FCMMessaging() {
    }

    public FCMMessaging(Context context) {
        this.mContext = context;
    }

    // Stores the new token; when it replaces a different one, the previous token is kept as well.
    private void handleToken(String newToken) {
        String token = AppPreferences.getFcmToken();
        if (TextUtils.isEmpty(token)) {
            AppPreferences.setFcmToken(newToken);
        } else if (!TextUtils.equals(newToken, token)) {
            AppPreferences.setFcmToken(newToken);
            AppPreferences.setFcmOldToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        PushNotifier.showNotification(remoteMessage);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        handleToken(s);

        // Topics are subscribed again on each token refresh: the package name and "version77".
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
        FirebaseMessaging.getInstance().subscribeToTopic("version77");
    }
}
