package ir.dalnetec.yekzan.adapters;

import android.content.Context;

import androidx.e.a.d_2;
import androidx.e.a.i;
import androidx.e.a.o;

import ir.dalnetec.yekzan.activities.imagegallery.ImageFragment;
import ir.dalnetec.yekzan.model.Gallery;

import java.util.ArrayList;

public class GalleryPagerAdapter extends o {

    private Context mContext;
    private ArrayList<Gallery> galleries;

    /**
     * The list is kept as given. getCount reads its size each time.
     */
    public GalleryPagerAdapter(i fm, Context context, ArrayList<Gallery> galleryList) {
        super(fm);
        mContext = context;
        galleries = galleryList;
    }


    /**
     * There is one page per gallery entry, in list order, and each fragment gets only its own
     * entry.
     */
    @Override
    public d_2 bZ(int position) {
        return ImageFragment.createBuilder()
                .gallery(galleries.get(position))
                .build();
    }

    @Override
    public int getCount() {
        return galleries.size();
    }
}
