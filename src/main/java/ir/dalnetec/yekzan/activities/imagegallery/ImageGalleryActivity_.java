/*
 * Opens the image gallery screen. onCreate reads the serialized list from the intent's "galleries"
 * extra and then sets activity_image_gallery. Each setContentView overload fires the notifier, so
 * onViewChanged binds the pager, the thumbnail strip and the scroll view, wires the close button
 * and calls setupGallery. The extra is loaded before the layout is set, so galleries is ready when
 * setupGallery runs. ImageGalleryActivityBuilder packs the list under the same key and starts the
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
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.model.Gallery;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class ImageGalleryActivity_ extends ImageGalleryBaseActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void initBundle(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadGalleriesFromIntent();
    }

    /**
     * Leaves galleries untouched when the extra is absent; setupGallery then replaces a null list
     * with an empty one.
     */
    private void loadGalleriesFromIntent() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("galleries")) {
                // The unchecked cast holds when the extra was stored as an ArrayList of Gallery,
                // which is what setGalleries stores.
                this.galleries = ((ArrayList<Gallery> ) extras_.getSerializable("galleries"));
            }
        }
    }

    public static ImageGalleryActivity_ .ImageGalleryActivityBuilder createIntentBuilder(Context context) {
        return new ImageGalleryActivity_ .ImageGalleryActivityBuilder(context);
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
        this.thumbContainer = ((LinearLayoutCompat) viewFinder.internalFindViewById(R.id.thumb_container));
        this.pager = ((ViewPager) viewFinder.internalFindViewById(R.id.pager));
        this.scrollView = ((HorizontalScrollView) viewFinder.internalFindViewById(R.id.scrollView));
        // When the layout has no menuToggle view, no close listener is attached.
        View view = viewFinder.internalFindViewById(R.id.menuToggle);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageGalleryActivity_ .this.closeGallery();
                }

            }
            );
        }
        // Runs on every setContentView call, after the lookups above, because setupGallery uses
        // pager, thumbContainer and scrollView.
        setupGallery();
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // injectionHelper is made current so that initBundle registers this activity with it, and
        // the extras load before super.onCreate. The previous notifier is restored, and only then
        // is the layout set, which triggers onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier injectorScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        initBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectorScope);
        setContentView(R.layout.activity_image_gallery);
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
        // Refreshes only the galleries field; thumbnails and pages already built from the old list
        // are left as they are here.
        loadGalleriesFromIntent();
    }

    public static class ImageGalleryActivityBuilder extends ActivityIntentBuilder<ImageGalleryActivity_ .ImageGalleryActivityBuilder> {

        private Fragment fragment;

        private androidx.fragment.app.Fragment supportFragment;

        public ImageGalleryActivityBuilder(Context context) {
            super(context, ImageGalleryActivity_.class);
        }

        public ImageGalleryActivity_ .ImageGalleryActivityBuilder setGalleries(ArrayList<Gallery> galleries) {
            // Stores the list as a Serializable extra under the key that loadGalleriesFromIntent
            // reads.
            return super.extra("galleries", galleries);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts through the first host it finds, in this order: the support fragment (without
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
                        // request code is dropped and the activity is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
