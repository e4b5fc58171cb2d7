/*
 * Android helpers that need a Context or a View. They read raw resources as text, convert between
 * dp, sp and pixels, look up strings by name, open URLs, size a ListView to its content, tell
 * which installer put the app on the device and find a MIME type from a URL. Each method is static
 * and works independently of the others.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import ir.dalnetec.yekzan.enums.PackageInstallerType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContextUtils
{
    private static final String TAG = ContextUtils.class.getSimpleName();

    /**
     * Returns the resource decoded as UTF-8, copied in 1024-byte chunks. Returns null when the id
     * is missing or reading fails.
     */
    public static String readRawResource(Context context, int resId) {
        InputStream is;
        try {
            is = context.getResources().openRawResource(resId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return null;
        }

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int len;

        try {
            while ((len = is.read(buffer)) != -1) {
                byteStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed even after a read error. Closing a ByteArrayOutputStream has
            // no effect, so decoding it afterwards still works.
            try {
                is.close();
                byteStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            return byteStream.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rounds up, so a fractional result never shrinks: 10 dp at density 2.625 is 26.25, which
     * gives 27 px.
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) Math.ceil(dp * scale);
    }

    /**
     * Uses scaledDensity, which includes the user's font-size setting, and rounds up as dpToPx
     * does.
     */
    public static int spToPx(Context context, int sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) Math.ceil(sp * scale);
    }

    public static void showToast(final Context context, final String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * name must match a string resource in this app's package. An unknown name resolves to id 0,
     * which getString cannot load, so it throws Resources.NotFoundException.
     */
    public static String getStringByName(Context context, String name) {

        Resources resources = context.getResources();
        final String packageName = context.getPackageName();

        return context.getString(resources.getIdentifier(name, "string", packageName));
    }

    /**
     * If no app can view the URI, startActivity throws ActivityNotFoundException to the caller.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * Divides by densityDpi / 160. Because dpToPx rounds up, a conversion there and back may not
     * return the starting value.
     */
    public static float pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().densityDpi / 160F;
        return px / scale;
    }

    /**
     * Builds each row and measures it with unbounded specs, where 0 means UNSPECIFIED. The height
     * is the rows, plus one divider between each pair, plus offset: three 50 px rows, 2 px
     * dividers and offset 10 give 150 + 4 + 10 = 164. A null adapter leaves the view unchanged.
     */
    public static void setListViewHeight(ListView listView,
                                         int offset) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1))
                + offset;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static PackageInstallerType getInstallerType(Context context) {
        // Installer package names must match exactly. A null installer (none recorded) or any
        // unlisted name gives DirectDownload.
        List<String> storeSources = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        if (installerPackageName != null && storeSources.contains(installerPackageName))
            return PackageInstallerType.PlayStore;

        if (installerPackageName != null && installerPackageName.equals("com.farsitel.bazaar"))
            return PackageInstallerType.Bazaar;

        return PackageInstallerType.DirectDownload;
    }

    /**
     * Returns null when MimeTypeMap finds no extension in the URL or knows no type for it.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null)
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        return type;
    }

}
