/*
 * Shows one gallery item as a pager page. onCreate reads the serialized item from the arguments,
 * onCreateView inflates fragment_image, and onViewCreated fires the notifier. The notifier calls
 * onViewChanged, which looks up both image views, routes their clicks to openVideo and calls
 * bindGalleryViews. Instances come from ImageFragmentBuilder, which stores the item under the same
 * "gallery" key that is read back here.
 */
package ir.dalnetec.yekzan.activities.imagegallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.model.Gallery;

import org.androidannotations.api.builder.FragmentBuilder;

public final class ImageFragment extends BaseGalleryFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View rootView;

    /**
     * This notifier holds the fragment as its listener. onCreate makes it current while
     * registering, and onViewCreated fires it.
     */
    private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    private void initBundle(Bundle savedInstanceState) {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadGalleryFromArguments();
    }

    /**
     * Leaves gallery unchanged when there are no arguments or no "gallery" key, and
     * bindGalleryViews then dereferences a null gallery.
     */
    private void loadGalleryFromArguments() {
        Bundle arguments_ = getArguments();
        if (arguments_ != null) {
            if (arguments_.containsKey("gallery")) {
                this.gallery = ((Gallery) arguments_.getSerializable("gallery"));
            }
        }
    }

    public static ImageFragment.ImageFragmentBuilder createBuilder() {
        return new ImageFragment.ImageFragmentBuilder();
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
        this.imageView = ((AppCompatImageView) viewFinder.internalFindViewById(R.id.image));
        this.videoIconView = ((AppCompatImageView) viewFinder.internalFindViewById(R.id.video_icon));
        // Both the image and the play icon lead to openVideo, which does nothing for non-video
        // items, so taps on plain images have no effect.
        if (this.imageView!= null) {
            this.imageView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageFragment.this.openVideo();
                }

            }
            );
        }
        if (this.videoIconView!= null) {
            this.videoIconView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ImageFragment.this.openVideo();
                }

            }
            );
        }
        // Runs after both views are bound; the thumbnail load and the play-icon visibility rely on
        // gallery having been read in onCreate.
        bindGalleryViews();
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        // Returns null between onDestroyView and the next onCreateView, so lookups made while no
        // view exists find nothing.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes injectionHelper the current notifier so that initBundle registers this fragment
        // with it, and reads the arguments before super.onCreate. The previous notifier is
        // restored afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier injectorScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        initBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injectorScope);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass supplies no view, fragment_image is inflated without attaching it to
        // container; the fragment manager adds the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_image, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the destroyed hierarchy is not held, and
        // internalFindViewById returns null until a new view is created.
        rootView = null;
        imageView = null;
        videoIconView = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.injectionHelper.notifyViewChanged(this);
    }

    public static class ImageFragmentBuilder extends FragmentBuilder<ImageFragment.ImageFragmentBuilder, BaseGalleryFragment> {

        public ImageFragment.ImageFragmentBuilder setGallery(Gallery gallery) {
            args.putSerializable("gallery", gallery);
            return this;
        }

        /**
         * The arguments hold whatever setGallery stored, so a fragment built without calling
         * setGallery has a null gallery.
         */
        public BaseGalleryFragment build() {
            ImageFragment fragment_ = new ImageFragment();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
