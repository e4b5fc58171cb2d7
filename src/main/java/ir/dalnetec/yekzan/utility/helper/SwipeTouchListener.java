/*
 * Turns fling gestures on a view into four swipe callbacks. onTouch feeds every event to a
 * GestureDetector, whose listener picks the dominant axis of a fling and calls onSwipeRight,
 * onSwipeLeft, onSwipeUp or onSwipeDown. Subclasses override the ones they need, since the
 * defaults do nothing.
 */
package ir.dalnetec.yekzan.utility.helper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
        private final GestureDetector gestureDetector;

        public SwipeTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, new GestureListener());
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = false;
                try {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    // The larger of the horizontal and vertical travel decides the axis, and ties
                    // go vertical. Both the distance (in pixels) and the velocity (in pixels per
                    // second) must exceed 100: dx -150, dy 40 and vx -800 call onSwipeLeft.
                    if (Math.abs(diffX) > Math.abs(diffY)) {
                        if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                            if (diffX > 0)
                                onSwipeRight();
                            else
                                onSwipeLeft();

                            result = true;
                        }
                    } else {
                        if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                            if (diffY > 0)
                                onSwipeDown();
                            else
                                onSwipeUp();

                            result = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }

    public void onSwipeRight() { }
    public void onSwipeLeft() { }
    public void onSwipeUp() {}
    public void onSwipeDown() {}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
