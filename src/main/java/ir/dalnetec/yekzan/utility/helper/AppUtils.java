/*
 * Static helpers used across the UI. They share text, show ResultDialog and YesNoDialog through
 * their builders, post notifications, load images with Glide, check connectivity and turn
 * server-relative HTML links into absolute ones. The avatar URL, the link rewriting and the
 * connectivity probe are all built from RetrofitClient.getBaseUrl(), so all three follow whatever
 * base URL it returns. Every method is static and no state is kept between calls.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.VisibilityCallback;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.RetrofitClient;

import java.net.InetAddress;
import java.net.URL;

public class AppUtils
{
    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * Sends the text as text/plain through ACTION_SEND. When some app can handle the intent, the
     * user picks one from a chooser titled with R.string.share; otherwise the bare intent is
     * started directly.
     */
    public static void shareText(Context context, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");

        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            // Give the user a chooser to pick which app to use to handle this intent
            Intent chooser = Intent.createChooser(sendIntent, context.getString(R.string.share));
            context.startActivity(chooser);
        } else {
            context.startActivity(sendIntent);
        }
    }

    public static void showResultDialog(Activity activity, ResultStatus status, String title, String description) {
        ResultDialog resultDialog = new ResultDialog
                .ResultDialogBuilder()
                .setDescription(description)
                .setActivity(activity)
                .setStatus(status)
                .setTitle(title)
                .build();

        resultDialog.show();
    }

    /**
     * Works like showResultDialog, except that the listener's dismiss() runs when the OK button is
     * pressed, before the dialog closes.
     */
    public static void showResultDialogWithListener(Activity activity, ResultStatus status, String title, String description, Dismissible listener) {
        ResultDialog resultDialog = new ResultDialog
                .ResultDialogBuilder()
                .setDescription(description)
                .setActivity(activity)
                .setStatus(status)
                .setTitle(title)
                .setListener(listener)
                .build();

        resultDialog.show();
    }

    /**
     * yesText and noText become the button labels. The listener gets onYes or onNo from the
     * matching button, and then the dialog closes.
     */
    public static void showYesNoDialog(Activity activity, String title, String description, String yesText, String noText, VisibilityCallback listener) {
        YesNoDialog yesNoDialog = new YesNoDialog
                .YesNoDialogBuilder()
                .setDescription(description)
                .setActivity(activity)
                .setNoText(noText)
                .setTitle(title)
                .setYesText(yesText)
                .setListener(listener)
                .build();

        yesNoDialog.show();
    }

    /**
     * Posting again with the same notificationId replaces the earlier notification. setAutoCancel
     * removes the notification once it is tapped, which fires pendingIntent. On Android 8 and
     * later, channelId must name an existing channel or nothing is shown.
     */
    public static void showNotification(Context context, PendingIntent pendingIntent, String channelId, String title, String description, int notificationId) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.yekzan_notif_icon)
                .setContentTitle(title)
                .setContentText(description)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT).setContentIntent(pendingIntent).setAutoCancel(true);
        NotificationManagerCompat.from(context).notify(notificationId, mBuilder.build());
    }

    public static void showSelectionDialog(Context context, View view, DialogInterface.OnClickListener listener) {
        Typeface typeface = ResourcesCompat.getFont(context, R.font.iransans_res);

        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setPositiveButton(context.getResources().getString(R.string.select), listener).show();
        // The positive button is looked up by android.R.id.button1 only after show(), because
        // AlertDialog creates its buttons when it is shown. It then gets the app font loaded
        // above.
        Button selectButton = dialog.findViewById(android.R.id.button1);
        selectButton.setTypeface(typeface);
    }

    public static void loadAvatar(Context context, ImageView imageView, long userId) {
        // The query asks for a 300-pixel avatar. The path has no leading slash and is appended
        // straight to getBaseUrl(): userId 42 gives the base URL followed by
        // api/ui/image/Avatar?id=42&Size=300&fd=False.
        String avatarUrl = RetrofitClient.getBaseUrl() + "api/ui/image/Avatar?id=" + userId + "&Size=300&fd=False";
        loadImage(context, imageView, avatarUrl);

    }

    public static void loadImage(Context context, ImageView imageView, String imageUrl) {
        // Glide loads the image asynchronously and ties the request to the lifecycle of context.
        Glide.with(context).load(imageUrl).into(imageView);
    }

    /**
     * Returns true only when the base URL's host resolves and the active network is connected or
     * connecting. The DNS lookup blocks, so call this off the main thread. Any exception,
     * including an unresolvable host or a malformed base URL, leaves the result false.
     */
    public static boolean isInternetAvailable(Context context) {
        boolean result = false;

        try {
            // the server host must resolve before the active network is checked
            String url = RetrofitClient.getBaseUrl();
            InetAddress ipAddress = InetAddress.getByName(new URL(url).getHost());
            boolean hostResolved = !ipAddress.getHostAddress().equals("");

            if (hostResolved) {
                ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                result = networkInfo != null && networkInfo.isConnectedOrConnecting();
            }
        }catch (Exception ignored){}


        return result;
    }

    /**
     * Rewrites root-relative, double-quoted src and href attributes as absolute ones, and returns
     * "" for null or empty input. For example, src="/img/a.png" becomes src=" followed by the base
     * URL and img/a.png. Single-quoted and already absolute links are left as they are.
     */
    public static String fixRelativeLinks(String text) {
        if (TextUtils.isEmpty(text))
            return "";

        text = text.replace("src=\"/", "src=\"" + RetrofitClient.getBaseUrl());
        text = text.replace("href=\"/", "href=\"" + RetrofitClient.getBaseUrl());
        return text;
    }

    /**
     * Builds an error result locally: empty data, Error status, status title "Error" and the given
     * message text.
     */
    public static ResultMessage createErrorResult(String message) {
        ResultMessage result = new ResultMessage();
        result.setData("");
        result.setMessageText(message);
        result.setStatus(ResultStatus.Error);
        result.setStatusTitle("Error");
        return result;
    }
}
