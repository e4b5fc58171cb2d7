package ir.dalnetec.yekzan.network;

import android.app.Activity;
import android.content.Context;

/**
 * Runs a step only once the device can reach the server.
 */
public interface NetworkRetryHelper {

    /**
     * onConnected runs only after a check succeeds. While offline it is not called, and it never
     * runs if the user exits.
     */
    interface OnConnectedListener {
        /**
         * Called on the main thread once a connection is found.
         */
        void onConnected();
    }

    /**
     * activity shows the retry dialog when there is no connection.
     */
    void checkConnectionAndRun(Context context, Activity activity, OnConnectedListener listener);
}
