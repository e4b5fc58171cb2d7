package ir.dalnetec.yekzan.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that is as tall as its tallest page, so it can sit inside a scrolling container where
 * a plain ViewPager would measure to zero height.
 */
public class ViewPagerFixHeight extends ViewPager {

    private static final String TAG = ViewPagerFixHeight.class.getSimpleName();

    public ViewPagerFixHeight(Context context) {
        super(context);
    }

    public ViewPagerFixHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Pages are measured at the pager's width with no height limit, and the tallest one wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only attached pages count. ViewPager keeps just the current page and its neighbours
            // attached, so the height can change as the user swipes.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childHeight = child.getMeasuredHeight();
            if (childHeight > height)
                height = childHeight;
        }

        // With no pages attached yet, the parent's height spec is kept as it came.
        if (height != 0)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        // super measures again with the exact height. For example, pages of 300 and 420 px give a
        // 420 px pager.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
