/*
 * A vertical picker: a ScrollView holding one vertical LinearLayoutCompat of single-line text
 * rows, with offset blank rows added at each end so the first and last real items can reach the
 * middle slot. The first row built fixes itemHeight, and the view is sized to 2 × offset + 1 rows.
 * When a touch ends, scrollChecker polls the scroll position every checkDelay ms until it stops,
 * then snaps to the nearest row, stores its index in the padded list as selectedIndex and notifies
 * the listener. Scrolling recolours the row nearest the middle, and a custom background draws two
 * lines around the middle slot.
 */
package ir.dalnetec.yekzan.components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.utility.helper.ContextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * WheelView component
 * Support select offset.
 * set the offset and items.
 */
public class WheelView extends ScrollView {
    private static final String TAG = WheelView.class.getSimpleName();

    private Typeface typeface;

    private Context mContext;
    private LinearLayoutCompat container;
    private OnWheelViewListener wheelListener;
    private Runnable scrollChecker;
    private Paint indicatorPaint;

    private List<String> items; // items list
    /**
     * Number of blank rows at each end, which is also the number of rows shown on each side of the
     * middle; setOffset takes effect at the next setItems.
     */
    private int offset = 1;
    /**
     * 0 until the first row is measured in createItemView.
     */
    private int itemHeight = 0; // item height
    /**
     * Counts from the top of the padded list, so the default 1 is the first real item when offset
     * is 1.
     */
    private int selectedIndex = 1;
    private int[] indicatorLines;

    /**
     * Polling interval in ms for scrollChecker.
     */
    private int checkDelay = 50;
    private int lastScrollY; // last scrolled y
    private int viewWidth;

    private int visibleCount; // count of visible items

    /**
     * 1 after a scroll that moved further down the list (top increased), 0 otherwise.
     */
    private int scrollDirection = -1;

    /**
     * onItemSelected receives selectedIndex in the padded list, so the first real item arrives as
     * offset; getSeletedIndex gives the unpadded index.
     */
    public static class OnWheelViewListener {
        /**
         * callback method to be invoked when selected changed
         *
         * @param selectedIndex
         *            the item index
         * @param item
         *            the item value
         */
        public void onItemSelected(int selectedIndex, String item) {
        }
    }

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // init data
    private void buildItemViews() {
        // Must be set before the rows are created, since the first createItemView uses it to size
        // the view. Tags start at -offset, so real item j gets tag j.
        visibleCount = offset * 2 + 1;

        for (int i = 0; i < items.size(); i++) {
            container.addView(createItemView(items.get(i), i - offset));
        }
    }

    private void notifySelected() {
        if (wheelListener != null) {
            wheelListener.onItemSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * Pixel positions of the middle slot's top and bottom, computed on the first call and kept
     * afterwards. With offset 1 and itemHeight 60 they are 60 and 120.
     */
    private int[] getIndicatorLines() {
        if (indicatorLines == null) {
            indicatorLines = new int[2];
            indicatorLines[0] = itemHeight * offset;
            indicatorLines[1] = itemHeight * (offset + 1);
        }
        return indicatorLines;
    }

    private int measureItemHeight(View view) {
        // Unbounded width and an AT_MOST height of Integer.MAX_VALUE >> 2, which fits in a
        // MeasureSpec's 30 size bits, give the row's natural height with its padding.
        view.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

        return view.getMeasuredHeight();
    }

    private void init(Context context) {
        this.mContext = context;
        this.typeface = ResourcesCompat.getFont(mContext, R.font.iransans_fanum_res);

        setVerticalScrollBarEnabled(false);

        // A ScrollView takes a single direct child, so all rows go into this container.
        container = new LinearLayoutCompat(this.mContext);
        container.setOrientation(LinearLayoutCompat.VERTICAL);
        addView(container);

        // Uses itemHeight as a divisor, so setItems must have run first. If the position moved
        // since the last check, it records the position and checks again after checkDelay; once
        // still, it snaps to the nearest row boundary.
        scrollChecker = new Runnable() {
            public void run() {
                int currentY = getScrollY();
                int scrolledBy = lastScrollY - currentY;

                if (scrolledBy == 0) {
                    final int remainder = lastScrollY % itemHeight;
                    final int divided = lastScrollY / itemHeight;

                    if (remainder == 0) {
                        // Already on a boundary, so no scroll is needed.
                        selectedIndex = divided + offset;
                        notifySelected();
                    } else {
                        // With itemHeight 60 and offset 1: at 160 the remainder 40 is over 30, so
                        // it scrolls to 180 and selects 2 + 1 + 1 = 4. At 130 the remainder 10
                        // scrolls back to 120 and selects 3.
                        if (remainder > itemHeight / 2) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                    selectedIndex = divided + offset + 1;
                                    notifySelected();
                                }
                            });
                        } else {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    smoothScrollTo(0, lastScrollY - remainder);
                                    selectedIndex = divided + offset;
                                    notifySelected();
                                }
                            });
                        }
                    }
                } else {
                    lastScrollY = getScrollY();
                    postDelayed(scrollChecker, checkDelay);
                }
            }
        };
    }

    /**
     * Colours the row nearest the middle slot, using the same rounding as the snap. Child i is
     * padded row i, so with itemHeight 60 and offset 1 a top of 100 gives 1 + 1 + 1 = 3. Every
     * child must be an AppCompatTextView.
     */
    private void updateTextColors(int currentTop) {
        // update text colors
        final int sel = (currentTop / itemHeight) + offset + ((currentTop % itemHeight) > (itemHeight / 2) ? 1 : 0);
        final int count = container.getChildCount();

        for (int i = 0; i < count; i++) {
            AppCompatTextView itemView = (AppCompatTextView) container.getChildAt(i);
            if (itemView == null) return;
            itemView.setTextColor(sel == i ?
                    ContextCompat.getColor(getContext(), R.color.orange)
                    : ContextCompat.getColor(getContext(), R.color.grey_2));
        }
    }

    private View createItemView(String item, int index) {
        AppCompatTextView itemView = new AppCompatTextView(mContext);
        itemView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        itemView.setSingleLine(true);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        itemView.setText(item);
        // The tag is the position among the real items, which the click handler passes to
        // setSeletion.
        itemView.setTag(index);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        itemView.setTypeface(typeface);
        int padding = ContextUtils.dpToPx(mContext, 15);
        itemView.setPadding(padding, padding, padding, padding);

        // Only the first row is measured; all rows are taken to share its height. The view's own
        // height becomes itemHeight × visibleCount, for example 60 × 3 = 180, which needs the view
        // to already have LinearLayoutCompat.LayoutParams from its parent.
        if (itemHeight == 0) {
            itemHeight = measureItemHeight(itemView);

            container.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            itemHeight * visibleCount
                    )
            );

            LinearLayoutCompat.LayoutParams lp = ((LinearLayoutCompat.LayoutParams) getLayoutParams());
            this.setLayoutParams(
                    new LinearLayoutCompat.LayoutParams(lp.width, itemHeight * visibleCount)
            );
        }

        itemView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                setSeletion(index);
            }
        });

        return itemView;
    }

    /**
     * Called on ACTION_UP, so a fling is followed until it stops before the snap.
     */
    public void startScrollCheck() {
        lastScrollY = getScrollY();
        postDelayed(scrollChecker, checkDelay);
    }

    @Override
    public void fling(int velocityY) {
        // abs times signum returns the same velocity, for example -1200 stays -1200, so
        // ScrollView's own fling runs unchanged.
        super.fling((int) (Math.abs(velocityY) * Math.signum(velocityY)));
    }

    public List<String> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return wheelListener;
    }

    public int getSeletedIndex() {
        // selectedIndex counts the blank rows, so subtracting offset gives the position in the
        // list passed to setItems.
        return selectedIndex - offset;
    }

    public String getSeletedItem() {
        // Indexes the padded list directly, with the blank rows counted.
        return items.get(selectedIndex);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        int currentTop = t;

        updateTextColors(currentTop);

        // t is the new scroll top; an unchanged top counts as 0.
        if (oldt >= t) {
            scrollDirection = 0;
        } else {
            scrollDirection = 1;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Rebuilding the background with the real width keeps the indicator lines at 1/6 to 5/6 of
        // it.
        viewWidth = w;
        setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_UP does anything here; every event still goes to ScrollView for scrolling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                startScrollCheck();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setBackground(final Drawable background) {
        // Before the first size change the display width is used, which needs mContext to be an
        // Activity.
        if (viewWidth == 0) {
            Point size = new Point();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getSize(size);

            viewWidth = size.x;
        }

        if (indicatorPaint == null) {
            indicatorPaint = new Paint();
            indicatorPaint.setColor(ContextCompat.getColor(getContext(), R.color.green));
            indicatorPaint.setStrokeWidth(ContextUtils.dpToPx(mContext, 1));
        }

        // The drawable passed in is not used; the replacement draws only the two indicator lines,
        // for example from 100 to 500 px on a 600 px wide view.
        super.setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(viewWidth * 1 / 6,
                        getIndicatorLines()[0], viewWidth * 5 / 6,
                        getIndicatorLines()[0], indicatorPaint);
                canvas.drawLine(viewWidth * 1 / 6,
                        getIndicatorLines()[1], viewWidth * 5 / 6,
                        getIndicatorLines()[1], indicatorPaint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter cf) {

            }

            @Override
            public int getOpacity() {
                return 0;
            }
        });
    }

    /**
     * The given list is copied into items, so later changes to it are not seen. With offset 1, [a,
     * b] becomes ["", a, b, ""].
     */
    public void setItems(List<String> list) {
        if (null == items) {
            this.items = new ArrayList<>();
        }

        items.clear();
        items.addAll(list);
        container.removeAllViews();

        // pad both ends with empty items so the first and last ones can be centered
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }

        buildItemViews();
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.wheelListener = onWheelViewListener;
    }

    public void setSeletion(final int position) {
        // position counts real items. The scroll is posted so it runs after pending layout, and
        // scrolling to position × itemHeight puts padded row position + offset in the middle. This
        // method itself does not call the listener.
        selectedIndex = offset + position;

        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * itemHeight);
            }
        });
    }
}
