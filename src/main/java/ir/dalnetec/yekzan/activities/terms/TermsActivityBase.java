/*
 * Shows the terms text in a WebView, with a loading indicator and a retry panel. initPresenter
 * builds a TermsPresenterImpl, registers this activity as its view and asks for the terms. The
 * presenter then calls back showLoader, showTerms, onResult and hideLoader. showTerms stores the
 * HTML in termsHtml, and renderTerms wraps it in a raw template; the loader is hidden once the
 * WebView finishes the page. Each callback does nothing while the stopped flag from BaseActivity
 * is set, so replies that arrive late never touch the views.
 */
package ir.dalnetec.yekzan.activities.terms;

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

import ir.dalnetec.yekzan.activities.register.RegisterActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.interfaces.ProfileCallbacks;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class TermsActivityBase extends BaseActivity implements ProfileCallbacks.StepFinalListener {

    /**
     * Bound from the layout by TermsActivity_ before initPresenter runs; every callback below
     * assumes these views are non-null.
     */
    LinearLayoutCompat preLoader;
    LinearLayoutCompat retryPanel;
    WebView termsWebView;
    private ProfileCallbacks.StepThreeListener presenter;
    /**
     * Last terms received. renderTerms formats it into the template, so it must be set before
     * renderTerms runs.
     */
    private String termsHtml;

    private void renderTerms() {
        //set webview client for loading links
        termsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoader();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // request.getUrl needs Lollipop. Below that level the URL stays empty, the check
                // below returns false, and the WebView loads the link itself.
                String url = StringUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) ? request.getUrl().toString(): "";
                // Web links open in an external viewer through ACTION_VIEW, and returning true
                // stops the WebView from loading them. Any other scheme returns false and stays
                // inside the WebView.
                if(!TextUtils.isEmpty(url) &&
                        (url.startsWith("http://") || url.startsWith("https://")))
                {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }

            // Older WebView entry point that takes the URL as a string; it follows the same rule
            // as the request-based overload.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!TextUtils.isEmpty(url) &&
                        (url.startsWith("http://") || url.startsWith("https://")))
                {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        // Template arguments in order: text direction, language, server base URL, then the terms
        // HTML.
        String htmlSource = String.format(
                ContextUtils.
                        readRawResource(mContext,
                                R.raw.article_details_template),
                "rtl", "fa",
                RetrofitClient.getBaseUrl(),
                termsHtml
        );
        // The asset base URL lets relative references in the template resolve against bundled
        // assets.
        termsWebView.loadDataWithBaseURL("file:///android_asset/", htmlSource, "text/html", "UTF-8", null);
    }

    void openRegister(){
        RegisterActivity_.builder(mContext).start();
    }

    /**
     * backPressType is set before anything loads. The view is linked before loadTerms because
     * loadTerms starts with showLoader on that view.
     */
    void initPresenter() {
        backPressType = BackPressType.Back;
        presenter = new TermsPresenterImpl();
        presenter.proceedNext(this);
        presenter.loadTerms();
    }

    /**
     * Reuses the presenter built in initPresenter, so retry only works once the views are bound.
     */
    void retryLoad(){
        presenter.loadTerms();
    }
    
    @Override
    public void showLoader() {
        if (stopped) {
            return;
        }
        // Showing the loader hides the retry panel, so the two never appear together.
        preLoader.setVisibility(View.VISIBLE);
        retryPanel.setVisibility(View.GONE);
    }

    @Override
    public void hideLoader() {
        if (stopped) {
            return;
        }
        preLoader.setVisibility(View.GONE);
    }

    @Override
    public void showTerms(String terms) {
        if (stopped) {
            return;
        }
        retryPanel.setVisibility(View.GONE);
        termsHtml = terms;
        renderTerms();
    }
    
    @Override
    public void onResult(ResultMessage response) {
        if (stopped) {
            return;
        }
        retryPanel.setVisibility(View.VISIBLE);
        // A message text that parses to 2 is replaced with the localized loading error;
        // TermsRemoteSourceImpl hands "2" to createErrorResult on a network failure. Any other
        // text is shown as it is.
        String errorText = StringUtils.parseIntSafe(response.getMessageText()) == 2
            ? getString(R.string.errorloadingdata)
            : response.getMessageText();
        ContextUtils.showToast(mContext, errorText);
    }
}
