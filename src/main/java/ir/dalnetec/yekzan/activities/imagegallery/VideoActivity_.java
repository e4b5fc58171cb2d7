/*
 * Opens a full-screen video player. onCreate reads the "url" extra and sets activity_video, and
 * the notifier fired by setContentView calls onViewChanged. That method binds videoView and the
 * progress view and then calls setupVideo. The url is loaded before the layout is set, so
 * setupVideo sees it. VideoActivityBuilder stores the url under the same key and starts the
 * activity.
 */
package ir.dalnetec.yekzan.activities.imagegallery;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;

import com.yekzan.app.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class VideoActivity_ extends VideoBaseActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void initBundle(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadUrlFromIntent();
    }

    /**
     * Keeps the previous url when the extras or the "url" key are absent.
     */
    private void loadUrlFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("url")) {
                this.url = extras_.getString("url");
            }
        }
    }

    public static VideoActivity_ .VideoActivityBuilder createIntentBuilder(Context context) {
        return new VideoActivity_ .VideoActivityBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
        this.videoView = ((android.widget.VideoView) viewFinder.internalFindViewById(R.id.videoView));
        this.progressView = ((LinearLayoutCompat) viewFinder.internalFindViewById(R.id.videoProgress));
        // Called only after both views are looked up, since setupVideo uses both.
        setupVideo();
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectionHelper is made current so that initBundle registers this activity with it and
        // reads the url before super.onCreate. The previous notifier is restored, and then the
        // layout is set, which fires onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier injectorScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        initBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectorScope);
        setContentView(R.layout.activity_video);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Updates only the url field; a video already handed to videoView keeps playing its
        // earlier URI.
        loadUrlFromIntent();
    }

    public static class VideoActivityBuilder extends ActivityIntentBuilder<VideoActivity_ .VideoActivityBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public VideoActivityBuilder(Context context) {
            super(context, VideoActivity_.class);
        }

        public VideoActivity_ .VideoActivityBuilder setUrl(String url) {
            // Puts the string under the key that loadUrlFromIntent reads.
            return super.extra("url", url);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the first host it finds, in this order: the support fragment (without
            // lastOptions), the framework fragment, then an Activity context.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // request code is dropped here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
