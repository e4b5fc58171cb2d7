// Stand-in for ArcLayout (com.ogaclejapan.arclayout) written for this project: only the members the app calls.
package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays each child out with its centre on a circle, at the angle in its {@link LayoutParams}. The
 * circle is centred in the layout (inside the padding) and just small enough for every child to
 * stay inside.
 * <p>
 * Angles are degrees measured clockwise from the top (0 at the top, 90 at the right), the same
 * way the callers turn a touch point into an angle.
 */
public class ArcLayout extends ViewGroup {

    /**
     * Unlike ArcLayout, this stub reads none of its own XML attributes from attrs; only the base
     * ViewGroup sees them.
     */
    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(
                resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;

        // the radius leaves room for the largest child at any angle
        int largestChild = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            largestChild = Math.max(largestChild, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        float radius = Math.max(0, (Math.min(width, height) - largestChild) / 2f);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            double radians = Math.toRadians(lp.angle);
            int childCenterX = Math.round(centerX + (float) (radius * Math.sin(radians)));
            int childCenterY = Math.round(centerY - (float) (radius * Math.cos(radians)));
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int left = childCenterX - childWidth / 2;
            int top = childCenterY - childHeight / 2;
            child.layout(left, top, left + childWidth, top + childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * A child's place on the circle: {@link #angle} in degrees clockwise from the top. Setting the
     * params on the child again lays it out at the new angle.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public float angle = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
