/*
 * Holds one gallery item for a page fragment. It shows the item's thumbnail in imageView, with a
 * play icon only for video items, and opens VideoActivity_ with the item's path when a video is
 * tapped. Subclasses must set gallery and both views before binding.
 */
package ir.dalnetec.yekzan.activities.imagegallery;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import ir.dalnetec.yekzan.enums.GalleryType;
import ir.dalnetec.yekzan.model.Gallery;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

public class BaseGalleryFragment extends androidx.fragment.app.Fragment {
    Gallery gallery;
    AppCompatImageView imageView;
    AppCompatImageView videoIconView;

    void bindGalleryViews() {
        AppUtils.loadImage(getContext(), imageView, gallery.getThumbnail());

        videoIconView.setVisibility(gallery.getGalleryType()==GalleryType.Video?View.VISIBLE:View.GONE);
    }

    void openVideo() {
        if (gallery.getGalleryType() == GalleryType.Video) {
            VideoActivity_.createIntentBuilder(getContext())
                    .setUrl(gallery.getPath())
                    .start();
        }
    }
}
