/*
 * Shows an expert's gallery images as thumbnails and, on tap, opens the gallery viewer starting at
 * the tapped image. Item count, binding and clicks all index the Expert's image list directly
 * instead of a copy. The list handed to the viewer holds the tapped image, then the other images
 * in order, then every one of the expert's videos.
 */
package ir.dalnetec.yekzan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.imagegallery.ImageGalleryActivity_;
import ir.dalnetec.yekzan.enums.GalleryType;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.model.ExpertVideo;
import ir.dalnetec.yekzan.model.Gallery;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.util.ArrayList;

public class ExpertImageAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Source of the image paths shown as rows and of the videos appended to the viewer list.
     */
    private Expert expert;

    public ExpertImageAdapter(Context context, Expert expert) {
        this.mContext = context;
        this.expert = expert;
    }

    class ExpertImageViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView imageItem;

        public ExpertImageViewHolder(View itemView) {
            super(itemView);

            imageItem = itemView.findViewById(R.id.img_item);

            imageItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Gallery> allGallery = new ArrayList<>();
                    // The tapped image goes first so the viewer opens on it. For an image, the
                    // same path serves as both content and thumbnail.
                    allGallery.add(new Gallery(expert.getImageGallery().get(getAdapterPosition()), GalleryType.Image, expert.getImageGallery().get(getAdapterPosition())));
                    // Adds the remaining images in order, skipping the tapped index. Tapping index
                    // 2 of images A, B, C, D gives C, A, B, D.
                    for (int i = 0; i < expert.getImageGallery().size(); i++) {
                        if (getAdapterPosition() != i) {
                            allGallery.add(new Gallery(expert.getImageGallery().get(i), GalleryType.Image, expert.getImageGallery().get(i)));
                        }
                    }

                    // Videos follow all the images, each using its own image as the thumbnail.
                    for (ExpertVideo expertVideo : expert.getExpertVideo()) {
                        allGallery.add(new Gallery(expertVideo.getVideoPath(), GalleryType.Video, expertVideo.getImage()));
                    }
                    ImageGalleryActivity_.createIntentBuilder(mContext).setGalleries(allGallery).start();
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ExpertImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // One row per image path. Videos get no row here even though the viewer includes them.
        return expert.getImageGallery().size();
    }

    /**
     * viewType is ignored, so every row uses the single image item layout.
     */
    public ExpertImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_image_item, parent, false);
        return new ExpertImageViewHolder(view);
    }

    public void bindImage(ExpertImageViewHolder holder, int position) {
        AppUtils.loadImage(mContext, holder.imageItem, expert.getImageGallery().get(position));

    }

}
