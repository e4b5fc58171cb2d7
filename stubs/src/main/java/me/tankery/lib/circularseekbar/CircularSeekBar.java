// Stand-in for CircularSeekBar (me.tankery.lib.circularseekbar) written for this project: only the members the app calls.
package me.tankery.lib.circularseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circle track with a progress arc over it. The arc starts at the top and runs clockwise,
 * covering progress / max of the circle. With touch enabled, touching the ring moves the progress
 * to the touched point; with touch disabled, touches pass on to the views below.
 */
public class CircularSeekBar extends View {

    private static final float STROKE_WIDTH_DP = 6;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private float max = 100;
    private float progress = 0;
    private boolean isTouchEnabled = true;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Layout attributes reach only View, so the stroke width and colours are fixed here. The
        // library instead reads them from its cs_ attributes.
        float strokeWidth = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;

        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#FFE0E0E0"));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFE91E63"));
    }

    /**
     * A max of zero or less is ignored; progress above the new max is cut down to it.
     */
    public void setMax(float max) {
        if (max <= 0) {
            return;
        }
        this.max = max;
        if (progress > max) {
            progress = max;
        }
        invalidate();
    }

    /**
     * Progress is kept within 0..max.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setIsTouchEnabled(boolean isTouchEnabled) {
        this.isTouchEnabled = isTouchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // the ring sits inside the padding, inset by half the stroke so the stroke is not clipped
        float inset = trackPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2 - inset;
        if (radius <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        ringBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        canvas.drawOval(ringBounds, trackPaint);
        // canvas angles run clockwise from 3 o'clock, so -90 is the top
        canvas.drawArc(ringBounds, -90, 360 * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - (getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f);
                float dy = event.getY() - (getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
                // degrees clockwise from the top, 0..360
                double degrees = Math.toDegrees(Math.atan2(dx, -dy));
                if (degrees < 0) {
                    degrees += 360;
                }
                setProgress((float) (degrees / 360 * max));
                return true;
            default:
                return true;
        }
    }
}
