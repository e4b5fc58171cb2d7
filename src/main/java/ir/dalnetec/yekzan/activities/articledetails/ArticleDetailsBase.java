/*
 * Acts as the final view stage of the article load chain and owns the screen's views and state.
 * loadArticle builds a presenter, which shows the loader and asks its model. The answer comes back
 * either through onArticleFinal, which stores the article and fills the WebView, texts, image,
 * category label and related-articles fragment, or through onResultFinal, which shows a toast and
 * opens the article list. The click handlers open the article list, the start screen, social links
 * read from AppConfig, the article's category or a share sheet. Each view callback checks stopped
 * first.
 */
package ir.dalnetec.yekzan.activities.articledetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.articlelist.ArticleListActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.interfaces.ArticleFlow;
import ir.dalnetec.yekzan.model.Article;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.network.RetrofitClient;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

public class ArticleDetailsBase extends BaseActivity implements ArticleFlow.ArticleFinal {

    private static final String TAG = ArticleDetailsBase.class.getSimpleName();

    /**
     * These view fields stay null until the subclass's onViewChanged binds them, so loader and
     * populate calls need setContentView to have run first.
     */
    AppCompatTextView titleView;
    AppCompatImageView mainImageView;
    AppCompatTextView summaryView;
    WebView bodyWebView;
    LinearLayoutCompat preLoader;
    AppCompatTextView categoryView;
    AppCompatTextView toolbarTitleView;
    ArticleRelatedFragment relatedFragment;
    long id = 0;
    /**
     * Null until a load succeeds, and it stays null after a failed load.
     */
    private Article article;

    void goBackToList() {
        // Starts the list screen with no category filter; this activity is not finished here.
        ArticleListActivity_.intentBuilder(mContext).start();
    }

    void goHome() {
        openStartScreen();
    }

    void openInstagram(){
        // Each social-link handler reads its URL from AppConfig at tap time, so changes to the app
        // info apply without rebinding.
        ContextUtils.openUrl(mContext, AppConfig.getInstance().getAppInfo().getInstagramUrl());
    }

    void openTelegram(){
        ContextUtils.openUrl(mContext, AppConfig.getInstance().getAppInfo().getTelegramUrl());
    }

    void openFacebook(){
        ContextUtils.openUrl(mContext, AppConfig.getInstance().getAppInfo().getFacebookUrl());
    }

    void openTwitter(){
        ContextUtils.openUrl(mContext, AppConfig.getInstance().getAppInfo().getTwitterUrl());
    }

    void openYoutube(){
        ContextUtils.openUrl(mContext, AppConfig.getInstance().getAppInfo().getYoutubeUrl());
    }

    /**
     * Needs article to be set by onArticleFinal. This method and shareArticle both read it
     * directly, so a tap before it has arrived (or after loading failed) does nothing.
     */
    void openCategory() {
        if (article == null) {
            return;
        }
        ArticleListActivity_.intentBuilder(mContext)
                .setCatId(article.getCategoryId())
                .start();
    }

    void shareArticle(){
        if (article == null) {
            return;
        }
        // Title and URL are joined by one space, e.g. title "News" and URL "u" give "News u".
        AppUtils.shareText(mContext, article.getShareTitle() + " " + article.getShareUrl());
    }

    /**
     * Called from populateArticle each time an article arrives. A new fragment is built and
     * committed only when the tag lookup returns null.
     */
    private void setupRelatedFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Start of related list
        relatedFragment = (ArticleRelatedFragment) fm.findFragmentByTag("mArticleRelatedFragment");
        if (relatedFragment == null) {
            relatedFragment = ArticleRelatedFragmentInjected
                    .builder()
                    .build();
            // The list is handed over before the commit, so it is already in place when the
            // fragment binds its views and runs updateRelatedList.
            relatedFragment.setArticles(article.getRelatedArticles());
            fragmentTransaction.add(R.id.related_wrapper, relatedFragment);
            fragmentTransaction.commit();
        }
        // Related list end
    }

    private void populateArticle() {

        // The loader stays visible through the network fetch and the page render; onPageFinished
        // is where it is hidden on success.
        bodyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoader();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = "";
                // If the version check fails, url stays empty, the method returns false and the
                // WebView handles the link itself.
                if (StringUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                    url = request.getUrl().toString();
                }
                // http and https links open in an external viewer, and returning true stops the
                // WebView from navigating; any other scheme returns false and loads inside the
                // WebView.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(i);
                    return true;
                } else {
                    return false;
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(i);
                    return true;
                } else {
                    return false;
                }
            }
        });


        // String.format fills the template's specifiers with direction, font, base URL and body,
        // in that order; a literal percent sign in the raw template must be written as %% or
        // format throws.
        String template = ContextUtils.readRawResource(mContext, R.raw.article_details_template);
        String directionValue = "rtl";
        String fontName = "fa";
        String baseUrl = RetrofitClient.getBaseUrl();
        String articleBody = article.getBody();
        articleBody = AppUtils.fixRelativeLinks(articleBody);
        String html = String.format(template, directionValue, fontName, baseUrl, articleBody);
        // Relative URLs in the page, such as bundled fonts, resolve against the app's asset
        // folder.
        bodyWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        toolbarTitleView.setText(article.getTitle());
        titleView.setText(article.getTitle());
        summaryView.setText(StringUtils.stripHtml(article.getSummary()));

        AppUtils.loadImage(mContext, mainImageView, article.getMainImage());
        // TextUtils.isEmpty is true for both null and "", so either one hides the label.
        if (!TextUtils.isEmpty(article.getCategoryName())) {
            categoryView.setText(article.getCategoryName());
        } else {
            categoryView.setVisibility(View.GONE);
        }

        setupRelatedFragment();
    }

    /**
     * Each callback returns early while stopped is set, so results that arrive after that point are
     * dropped.
     */
    @Override
    public void onArticleFinal(Article article) {
        if (stopped == true) {
            return;
        }
        // The field is set before populateArticle because populateArticle and setupRelatedFragment
        // read it directly.
        this.article = article;
        populateArticle();
    }

    @Override
    public void onResultFinal(ResultMessage message) {
        if (stopped == true) {
            return;
        }
        // A message text that parses to 2 is replaced by the localized loading-error string; any
        // other text is shown as it arrived. The screen then returns to the list, and the
        // presenter calls hideLoader after this returns.
        String text = StringUtils.parseIntSafe(message.getMessageText()) == 2 ? getString(R.string.errorloadingdata) : message.getMessageText();
        ContextUtils.showToast(mContext, text);
        goBackToList();
    }

    @Override
    public void showLoader() {
        if (stopped == true) {
            return;
        }
        this.preLoader.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoader() {
        if (stopped == true) {
            return;
        }
        this.preLoader.setVisibility(View.GONE);
    }

    /**
     * A new presenter and model are built on every load. The view must be attached through next
     * before loadArticle, because the presenter calls showLoader on it immediately.
     */
    void loadArticle() {
        this.backPressType = BackPressType.Back;
        // Each presenter builds its own model and remote source in its constructor, so nothing
        // from an earlier load is reused.
        ArticleFlow.ArticleStage2 stage = new ArticleDetailsPresenter();
        stage.next(this);
        stage.loadArticle(id);
    }
}
