/*
 * Firebase messaging service that stores push tokens in AppPreferences and forwards each incoming
 * message to PushNotifier. When a token is issued, it is saved and the device subscribes to two
 * topics. PushNotifier.init must have run before a message arrives, or the forwarded call throws.
 */
package ir.dalnetec.yekzan.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.dalnetec.yekzan.prefs.AppPreferences;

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
        // If the token is unchanged, nothing is written. For example, stored "A" and new "B" leave
        // the token as "B" and the old token as "A".
        String storedToken = AppPreferences.getFcmToken();
        if (TextUtils.isEmpty(storedToken)) {
            AppPreferences.setFcmToken(newToken);
        } else if (!TextUtils.equals(newToken, storedToken)) {
            AppPreferences.setFcmToken(newToken);
            AppPreferences.setFcmOldToken(storedToken);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Throws a RuntimeException if PushNotifier.init has not yet stored a Context.
        PushNotifier.showNotification(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        handleToken(token);

        // Both subscriptions repeat after every new token: one topic is named after the app
        // package, the other is the fixed "version77".
        FirebaseMessaging.getInstance().subscribeToTopic(getPackageName());
        FirebaseMessaging.getInstance().subscribeToTopic("version77");
    }
}
