/*
 * Pages through a list of Gallery items, with one ImageFragment per entry in list order. As a
 * FragmentStatePagerAdapter, it builds a fragment when a page is needed and may drop pages that
 * are off screen, keeping only their saved state.
 */
package ir.dalnetec.yekzan.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ir.dalnetec.yekzan.activities.imagegallery.ImageFragment;
import ir.dalnetec.yekzan.model.Gallery;

import java.util.ArrayList;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private ArrayList<Gallery> galleries;

    public GalleryPagerAdapter(FragmentManager fm, Context context, ArrayList<Gallery> galleryList) {
        super(fm);
        mContext = context;
        galleries = galleryList;
    }


    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment that carries only this position's Gallery entry.
        return ImageFragment.createBuilder()
                .setGallery(galleries.get(position))
                .build();
    }

    @Override
    public int getCount() {
        return galleries.size();
    }
}
