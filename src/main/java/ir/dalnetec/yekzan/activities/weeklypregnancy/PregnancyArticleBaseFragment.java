package ir.dalnetec.yekzan.activities.weeklypregnancy;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.model.PregnancyWeek;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

/**
 * Article page of a pregnancy week: the week's HTML body in a WebView, rendered through the same
 * template as the article screen. pregnancyWeek and both view fields must be set before
 * bindWeekData runs.
 */
public class PregnancyArticleBaseFragment extends androidx.fragment.app.Fragment {

    private static final String TAG = PregnancyArticleBaseFragment.class.getSimpleName();

    PregnancyWeek pregnancyWeek;

    WebView articleWebView;
    LinearLayoutCompat webLoader;

    void bindWeekData() {

        // The loader stays visible until the body has rendered.
        articleWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The view may be gone already when the page finishes after onDestroyView.
                if (webLoader != null)
                    webLoader.setVisibility(View.GONE);
            }

            // Only http and https links leave the WebView for an external viewer, as on the
            // article screen.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // An empty url makes openExternally return false, so the navigation stays in the
                // WebView.
                String url = "";
                if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                    url = request.getUrl().toString();
                }
                return openExternally(view, url);
            }

            // Devices below API 24 call only this String form, so both overloads go through
            // openExternally to behave the same.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openExternally(view, url);
            }
        });

        // The raw template takes text direction, font name, base address and body, in that order.
        String template = ContextUtils.readRawResource(getContext(), R.raw.article_details_template);
        String directionValue = "rtl";
        String fontName = "fa";
        String addr = RetrofitClient.getBaseUrl();
        String body = AppUtils.fixRelativeLinks(pregnancyWeek.getBody());
        // Only the template is parsed for format specifiers, so any literal percent sign in it
        // must be written %%. For example, a width of 100% must read 100%%, or format throws. A %
        // inside body is passed through as text.
        String page = String.format(template, directionValue, fontName, addr, body);
        // Relative references still left in the page resolve against the app's bundled assets.
        articleWebView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
    }

    /**
     * Returns true when the link was handed to another app, which tells the WebView not to load
     * it. An empty url or any other scheme returns false, so the WebView follows the link itself.
     */
    private boolean openExternally(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(i);
            return true;
        }
        return false;
    }
}
