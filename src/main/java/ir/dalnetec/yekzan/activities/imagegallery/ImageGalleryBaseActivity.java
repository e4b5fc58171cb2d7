/*
 * Runs a gallery screen with a ViewPager of items and a horizontal strip of thumbnails that stay
 * in step. Tapping a thumbnail moves the pager to its index, and selecting a page scrolls the
 * strip to centre that page's thumbnail. setupGallery must run after a subclass has bound pager,
 * thumbContainer and scrollView and filled galleries. It builds the thumbnails first and then the
 * pager.
 */
package ir.dalnetec.yekzan.activities.imagegallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.adapters.GalleryPagerAdapter;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.GalleryType;
import ir.dalnetec.yekzan.model.Gallery;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppHelper;
import ir.dalnetec.yekzan.utility.helper.ContextUtils;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

import java.util.ArrayList;

public class ImageGalleryBaseActivity extends BaseActivity {

	private static final String TAG = ImageGalleryBaseActivity.class.getSimpleName();
	ViewPager pager;
	LinearLayoutCompat thumbContainer;
	HorizontalScrollView scrollView;
	ArrayList<Gallery> galleries;
	private int thumbWidth;
	private int thumbHeight;
	private int thumbPadding;

    /**
     * position becomes the view's tag and is read back on click as the page index, so it must
     * equal the item's index in galleries.
     */
    private View createThumbView(final Gallery gallery, int position) {
		final RelativeLayout relativeLayout = new RelativeLayout(mContext);
		final RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
		relativeLayout.setLayoutParams(relativeParams);
		relativeLayout.setPadding(thumbPadding, thumbPadding, thumbPadding, thumbPadding);
		relativeLayout.setTag(position);
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem((Integer) v.getTag(), true);
			}
		});

		final AppCompatImageView imageView = new AppCompatImageView(mContext);
		final LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(params);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		AppUtils.loadImage(mContext, imageView, gallery.getThumbnail());
		relativeLayout.addView(imageView);

		// Only video items get a play icon, centred over the thumbnail.
		if (gallery.getGalleryType() == GalleryType.Video){
			RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			iconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			AppCompatImageView playIcon = new AppCompatImageView(mContext);
			playIcon.setLayoutParams(iconParams);
			playIcon.setImageResource(R.drawable.ic_button_circled);
			playIcon.setBackgroundDrawable(null);
			relativeLayout.addView(playIcon);
		}
        return relativeLayout;
    }

	// Scrolls the thumbnail strip so the given thumbnail ends up centred on screen
	private void scrollToThumb(View view) {
		final int[] location = new int[2];
		view.getLocationOnScreen(location);

		// Example: with a screen 1080 px wide, thumbWidth 363 and the thumbnail's left edge at
		// 700, the centre is 700 + 181 = 881 and diff is 540 - 881 = -341. The strip then scrolls
		// forward by 341 px, which brings that centre to 540.
		final int thumbPosition = location[0] + thumbWidth / 2;
		final int screenWidth = AppHelper.getDisplaySize(mContext).x;

		int diff = screenWidth / 2 - thumbPosition;
		scrollView.smoothScrollBy(-diff, 0);
	}

	private void setupAdapter() {
		// Saves the current page before the adapter is replaced, so the pager returns to the same
		// index afterwards.
		final int position = pager.getCurrentItem();
		final GalleryPagerAdapter adapter = new GalleryPagerAdapter(getSupportFragmentManager(), mContext, galleries);
		pager.setAdapter(adapter);
		pager.setCurrentItem(position);
	}

	private void setupPager() {
		setupAdapter();

		// Keeps up to three pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		pager.setCurrentItem(0);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The child index matches the page index because setupThumbs adds one child per
				// item, in list order.
				scrollToThumb(thumbContainer.getChildAt(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void setupThumbs() {
		// These sizes must be set before createThumbView and scrollToThumb read them.
		thumbWidth = ContextUtils.dpToPx(mContext, 121);
		thumbHeight  = ContextUtils.dpToPx(mContext, 86);
		thumbPadding = ContextUtils.dpToPx(mContext, 10);
        int position=0;
        for (final Gallery gallery : galleries) {
            thumbContainer.addView(createThumbView(gallery, position++));
        }
    }


	void closeGallery() {
		super.onBackPressed();
	}

	void setupGallery() {
        backPressType = BackPressType.Back;
        // A missing list becomes an empty one, which gives no thumbnails and no pages instead of a
        // null dereference in the loop.
        if (galleries==null)
            galleries = new ArrayList<>();
        // The thumbnails are built before the pager listener is added, so the strip is filled by
        // the time page selections arrive.
        setupThumbs();
        setupPager();
    }
}
