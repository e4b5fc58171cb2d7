// Stand-in for the guide view (smartdevelop.ir.eram.showcaseviewlib, ShowCaseView) written for this project: only the members the app calls.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * An overlay over the whole activity that dims everything but the target view, frames the target
 * and shows a message box (title and content) below it, or above it when there is no room below.
 * The overlay takes every touch; the touch that the {@link DismissType} names removes it and
 * calls the {@link GuideListener}.
 */
public class GuideView extends FrameLayout {

    private static final int DIM_COLOR = 0xB3000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final float FRAME_WIDTH_DP = 2;
    private static final float MARGIN_DP = 16;
    private static final float PADDING_DP = 12;

    private final View target;
    private final DismissType dismissType;
    private final GuideListener guideListener;

    private final LinearLayout messageBox;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // target bounds in this overlay's coordinates, empty when there is no target
    private final Rect targetRect = new Rect();
    private final float density;

    private GuideView(Context context, Builder builder) {
        super(context);
        setWillNotDraw(false);

        target = builder.targetView;
        dismissType = builder.dismissType;
        guideListener = builder.guideListener;
        density = context.getResources().getDisplayMetrics().density;

        dimPaint.setColor(DIM_COLOR);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(FRAME_WIDTH_DP * density);
        framePaint.setColor(FRAME_COLOR);

        int padding = Math.round(PADDING_DP * density);
        messageBox = new LinearLayout(context);
        messageBox.setOrientation(LinearLayout.VERTICAL);
        messageBox.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        messageBox.setBackground(background);

        TextView titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // the app's guides set no title, so the title line stays hidden
        titleText.setVisibility(GONE);
        if (builder.titleTypeface != null) {
            titleText.setTypeface(builder.titleTypeface);
        }
        messageBox.addView(titleText);

        TextView contentText = new TextView(context);
        contentText.setTextColor(Color.DKGRAY);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentText.setText(builder.contentSpan);
        if (builder.contentTypeface != null) {
            contentText.setTypeface(builder.contentTypeface);
        }
        messageBox.addView(contentText);

        int margin = Math.round(MARGIN_DP * density);
        LayoutParams boxParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.setMargins(margin, margin, margin, margin);
        addView(messageBox, boxParams);
    }

    /**
     * Puts the overlay over the activity's whole window.
     */
    public void show() {
        ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the overlay and tells the listener.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (guideListener != null) {
            guideListener.onDismiss(target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateTargetRect();

        int width = right - left;
        int height = bottom - top;
        int margin = Math.round(MARGIN_DP * density);
        int boxWidth = messageBox.getMeasuredWidth();
        int boxHeight = messageBox.getMeasuredHeight();

        int boxLeft;
        int boxTop;
        if (targetRect.isEmpty()) {
            boxLeft = (width - boxWidth) / 2;
            boxTop = (height - boxHeight) / 2;
        } else {
            boxLeft = targetRect.centerX() - boxWidth / 2;
            if (targetRect.bottom + margin + boxHeight <= height) {
                boxTop = targetRect.bottom + margin;
            } else {
                boxTop = Math.max(0, targetRect.top - margin - boxHeight);
            }
        }
        boxLeft = Math.max(margin, Math.min(boxLeft, width - margin - boxWidth));
        messageBox.layout(boxLeft, boxTop, boxLeft + boxWidth, boxTop + boxHeight);
    }

    private void updateTargetRect() {
        if (target == null || target.getWidth() == 0 || target.getHeight() == 0) {
            targetRect.setEmpty();
            return;
        }
        int[] overlayLocation = new int[2];
        int[] targetLocation = new int[2];
        getLocationInWindow(overlayLocation);
        target.getLocationInWindow(targetLocation);
        int targetLeft = targetLocation[0] - overlayLocation[0];
        int targetTop = targetLocation[1] - overlayLocation[1];
        targetRect.set(targetLeft, targetTop, targetLeft + target.getWidth(), targetTop + target.getHeight());
    }

    /**
     * This stub draws only the dimmed bands and a rectangular frame around the target. The
     * library's guide view also draws an indicator line joining the target to the message box.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        if (targetRect.isEmpty()) {
            canvas.drawRect(0, 0, width, height, dimPaint);
            return;
        }

        // dim the four bands around the target, leaving the target itself clear
        canvas.drawRect(0, 0, width, targetRect.top, dimPaint);
        canvas.drawRect(0, targetRect.bottom, width, height, dimPaint);
        canvas.drawRect(0, targetRect.top, targetRect.left, targetRect.bottom, dimPaint);
        canvas.drawRect(targetRect.right, targetRect.top, width, targetRect.bottom, dimPaint);

        float inset = framePaint.getStrokeWidth() / 2;
        canvas.drawRect(new RectF(targetRect.left + inset, targetRect.top + inset,
                targetRect.right - inset, targetRect.bottom - inset), framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = Math.round(event.getX());
            int y = Math.round(event.getY());
            boolean close;
            switch (dismissType) {
                case outside:
                    close = x < messageBox.getLeft() || x > messageBox.getRight()
                            || y < messageBox.getTop() || y > messageBox.getBottom();
                    break;
                case targetView:
                    close = targetRect.contains(x, y);
                    break;
                default:
                    close = true;
                    break;
            }
            if (close) {
                dismiss();
            }
        }
        // the views below the overlay get no touch while it shows
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // touches on the message box count as touches on the overlay
        return true;
    }

    /**
     * Collects the guide's settings; {@link #build()} makes the view and {@link GuideView#show()}
     * puts it on screen.
     */
    public static class Builder {

        private final Context context;
        private View targetView;
        private Spannable contentSpan;
        private Typeface titleTypeface;
        private Typeface contentTypeface;
        private DismissType dismissType = DismissType.targetView;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            this.targetView = view;
            return this;
        }

        public Builder setContentSpan(Spannable span) {
            this.contentSpan = span;
            return this;
        }

        public Builder setContentTypeFace(Typeface typeface) {
            this.contentTypeface = typeface;
            return this;
        }

        public Builder setTitleTypeFace(Typeface typeface) {
            this.titleTypeface = typeface;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, this);
        }
    }
}
