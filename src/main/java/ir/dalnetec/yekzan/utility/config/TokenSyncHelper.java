/*
 * Sends the device's push token to the server when it differs from the last one the server
 * accepted, using the member's auth token from AppConfig. The accepted value is kept as the old
 * token for the next comparison.
 */
package ir.dalnetec.yekzan.utility.config;

import android.text.TextUtils;

import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.interfaces.VisibilityListener;
import ir.dalnetec.yekzan.prefs.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class TokenSyncHelper {

    private static TokenSyncHelper instance;

    public static TokenSyncHelper getInstance() {
        if (instance == null) {
            synchronized (TokenSyncHelper.class) {
                if (instance == null) {
                    instance = new TokenSyncHelper();
                }
            }
        }
        return instance;
    }


    //region public methods

    public void syncToken() {
        String newToken = AppPreferences.getFcmToken();
        String oldToken = AppPreferences.getFcmOldToken();

        // Example: new token B and old token A send type, B and A; once accepted, old becomes B,
        // and the next call with B sends nothing. An empty new token is never sent.
        if (!TextUtils.isEmpty(newToken) && !TextUtils.equals(newToken, oldToken)) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "Android");
            params.put("token", newToken);
            params.put("old_token", oldToken);

            ServiceApiCalls.updateAppToken(AppConfig.getInstance().getToken(), params, new VisibilityListener() {
                @Override
                public void onAccepted() {
                    // The token this call sent is the one the server now has; a newer one is sent
                    // at the next sync.
                    AppPreferences.setFcmOldToken(newToken);
                }

                @Override
                public void onRejected() {
                }
            });
        }
    }

    //endregion
}
