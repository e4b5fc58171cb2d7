/*
 * Shows one article: it reads the "id" extra, binds the detail layout's views into the fields of
 * ArticleDetailsBase, wires the click handlers and starts loading. In onCreate, injectionHelper is
 * made the current notifier while initActivity registers this activity as its listener and reads
 * the extras; the previous notifier is then restored. The final setContentView makes
 * injectionHelper call onViewChanged, which binds views, attaches listeners, looks up the
 * related-articles fragment and calls loadArticle. Other screens start it through
 * ArticleDetailsIntentBuilder, whose withId writes the same "id" key that loadIntentExtras reads.
 */
package ir.dalnetec.yekzan.activities.articledetails;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleDetailsActivity_ extends ArticleDetailsBase
    implements HasViews, OnViewChangedListener {

	/**
	 * Holds this activity as its only listener once initActivity has run; every setContentView
	 * override calls notifyViewChanged on it, which is what reaches onViewChanged.
	 */
	private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

	private void initActivity(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		loadIntentExtras();
	}

	private void loadIntentExtras() {
		// With no extras, or no "id" key, id keeps the base default of 0, and loadArticle then
		// requests article 0.
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey("id")) {
				this.id = extras_.getLong("id");
			}
		}
	}

	/**
	 * Typical use: intentBuilder(context).withId(42).start() puts 42 under "id", which
	 * loadIntentExtras copies into id.
	 */
	public static ArticleDetailsIntentBuilder intentBuilder(Context context) {
		return new ArticleDetailsIntentBuilder(context);
	}

	/**
	 * Returns null when the support fragment manager holds no fragment under that tag.
	 */
	private androidx.fragment.app.Fragment findRelatedFragment(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		titleView = (AppCompatTextView) finder.internalFindViewById(R.id.artTitle);
		mainImageView = (AppCompatImageView) finder.internalFindViewById(R.id.main_image);
		summaryView = (AppCompatTextView) finder.internalFindViewById(R.id.artSummary);
		bodyWebView = (WebView) finder.internalFindViewById(R.id.artWBody);
		preLoader = (LinearLayoutCompat) finder.internalFindViewById(R.id.pre_loader);
		categoryView = (AppCompatTextView) finder.internalFindViewById(R.id.txtCat);
		toolbarTitleView = (AppCompatTextView) finder.internalFindViewById(R.id.txt_app_toolbar_title);
		View view_menuToggle = finder.internalFindViewById(R.id.menuToggle);
		View view_btn_home = finder.internalFindViewById(R.id.btn_home);
		View view_btn_insta = finder.internalFindViewById(R.id.btn_insta);
		View view_btn_telegram = finder.internalFindViewById(R.id.btn_telegram);
		View view_btn_facebook = finder.internalFindViewById(R.id.btn_facebook);
		View view_btn_twitter = finder.internalFindViewById(R.id.btn_twitter);
		View view_btn_youtube = finder.internalFindViewById(R.id.btn_youtube);
		View view_share_btn3 = finder.internalFindViewById(R.id.share_btn3);
		View view_btnShare2 = finder.internalFindViewById(R.id.btnShare2);
		if (view_menuToggle!= null) {
			view_menuToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      goBackToList();
				}
			});
		}
		if (view_btn_home!= null) {
			view_btn_home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      goHome();
				}
			});
		}
		if (view_btn_insta!= null) {
			view_btn_insta.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      openInstagram();
				}
			});
		}
		if (view_btn_telegram!= null) {
			view_btn_telegram.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      openTelegram();
				}
			});
		}
		if (view_btn_facebook!= null) {
			view_btn_facebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      openFacebook();
				}
			});
		}
		if (view_btn_twitter!= null) {
			view_btn_twitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      openTwitter();
				}
			});
		}
		if (view_btn_youtube!= null) {
			view_btn_youtube.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      openYoutube();
				}
			});
		}
		if (categoryView!= null) {
			categoryView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      openCategory();
				}
			});
		}
		if (view_share_btn3!= null) {
			view_share_btn3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      shareArticle();
				}
			});
		}
		if (view_btnShare2!= null) {
			view_btnShare2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					      shareArticle();
				}
			});
		}
		// The lookup gives null when no fragment is held under this tag; setupRelatedFragment
		// checks the same tag again once an article has arrived.
		relatedFragment = ((ArticleRelatedFragment) findRelatedFragment("mArticleRelatedFragment"));
		// Loading starts here rather than in onCreate because the presenter calls showLoader at
		// once, and that needs preLoader bound above.
		this.loadArticle();
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		// Searches the current content view; an id not present there gives null.
		return findViewById(viewId);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifying after super.setContentView means the views already exist when onViewChanged
		// looks them up; the other two overloads follow the same order.
		injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectionHelper.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads the extras so a new intent's "id" replaces the old one, but nothing here starts
		// a new load.
		loadIntentExtras();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The helper is current only around initActivity and super.onCreate, so the registration
		// lands on this activity's notifier. setContentView comes last, so binding and loading
		// start only after the base onCreate has finished.
		OnViewChangedNotifier scope = OnViewChangedNotifier.replaceNotifier(injectionHelper);
		initActivity(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(scope);
		setContentView(R.layout.activity_article_details);
	}

	public static class ArticleDetailsIntentBuilder
	    extends ActivityIntentBuilder<ArticleDetailsIntentBuilder>
	{

		private androidx.fragment.app.Fragment supportFragment;
		private Fragment fragment;

		public ArticleDetailsIntentBuilder(Context context) {
			super(context, ArticleDetailsActivity_.class);
		}

		/**
		 * Writes under "id", the same key loadIntentExtras reads; the two strings must stay equal.
		 */
		public ArticleDetailsIntentBuilder withId(long id) {
			return super.extra("id", id);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Picks the launcher in order: support fragment, platform fragment, then an Activity
			// context with the request code. A non-Activity context falls back to startActivity,
			// which drops the request code, so no result comes back.
			if (supportFragment!= null) {
				supportFragment.startActivityForResult(intent, requestCode);
			} else {
				if (fragment!= null) {
					fragment.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						androidx.core.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
