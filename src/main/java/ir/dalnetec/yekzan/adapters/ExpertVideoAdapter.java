/*
 * Shows an expert's videos as thumbnails and, on tap, opens the gallery viewer starting at the
 * tapped video. Item count, binding and clicks all index the Expert's video list directly instead
 * of a copy. The list handed to the viewer holds the tapped video, then the other videos in order,
 * then every image from the expert's gallery.
 */
package ir.dalnetec.yekzan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.imagegallery.ImageGalleryActivity_;
import ir.dalnetec.yekzan.enums.GalleryType;
import ir.dalnetec.yekzan.model.Expert;
import ir.dalnetec.yekzan.model.Gallery;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.util.ArrayList;

public class ExpertVideoAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private Expert expert;

    public ExpertVideoAdapter(Context context, Expert expert) {
        this.mContext = context;
        this.expert = expert;
    }

    class ExpertVideoViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView thumbImage;
        RelativeLayout itemContainer;

        public ExpertVideoViewHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.thumb_item);
            // The click goes on the container, so a tap anywhere on the item opens the viewer, not
            // only a tap on the thumbnail.
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);

            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Gallery> allGallery = new ArrayList<>();
                    // The tapped video goes first so the viewer opens on it. Its image is passed
                    // as the thumbnail.
                    allGallery.add(new Gallery(
                            expert.getExpertVideo().get(getAdapterPosition()).getVideoPath(),
                            GalleryType.Video,
                            expert.getExpertVideo().get(getAdapterPosition()).getImage()));

                    // Adds the remaining videos in order, skipping the tapped index. Tapping index
                    // 1 of videos V0, V1, V2 gives V1, V0, V2.
                    for (int i = 0; i < expert.getExpertVideo().size(); i++) {
                        if (getAdapterPosition() != i) {
                            allGallery.add(new Gallery(
                                    expert.getExpertVideo().get(i).getVideoPath(),
                                    GalleryType.Video,
                                    expert.getExpertVideo().get(i).getImage()));
                        }
                    }

                    // Images follow all the videos, with each path serving as both content and
                    // thumbnail.
                    for (String image : expert.getImageGallery()) {
                        allGallery.add(new Gallery(image, GalleryType.Image, image));
                    }

                    ImageGalleryActivity_.createIntentBuilder(mContext).setGalleries(allGallery).start();

                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVideo((ExpertVideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // One row per video. Gallery images get no row here even though the viewer includes them.
        return expert.getExpertVideo().size();
    }

    public ExpertVideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_video_item, parent, false);
        return new ExpertVideoViewHolder(view);
    }

    public void bindVideo(ExpertVideoViewHolder holder, int position) {
        // Only the video's image is loaded into the row; the video path is used only when the
        // viewer list is built.
        AppUtils.loadImage(mContext, holder.thumbImage, expert.getExpertVideo().get(position).getImage());
    }


}
