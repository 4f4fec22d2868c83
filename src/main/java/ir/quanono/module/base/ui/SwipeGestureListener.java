/*
 * Turns touches on a view into swipe events. onTouch hands each MotionEvent to a gesture detector,
 * and its inner listener classifies completed flings and calls the matching IOnSwipeGesture
 * method. A fling counts as horizontal or vertical by its larger displacement, and it must exceed
 * both a distance threshold and a speed threshold. Upward flings are classified but produce no
 * call.
 */
package ir.quanono.module.base.ui;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener {

    private Context mContext;
    private IOnSwipeGesture mGestureEventHandler;
    private GestureDetectorCompat mGestureDetector;

    public SwipeGestureListener(Context context, IOnSwipeGesture mGestureEventHandler) {
        this.mContext = context;
        this.mGestureEventHandler = mGestureEventHandler;
        this.mGestureDetector = new GestureDetectorCompat(this.mContext, new GestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's return value becomes the view's consumed flag; because onDown returns
        // true, ACTION_DOWN is consumed and the view keeps receiving the rest of the gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance is in pixels between the start and end of the fling; velocity is in pixels per
         * second, as supplied to onFling.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Worked example: start (100,200), end (-60,240), velocityX -900, giving diffX -160
            // and diffY 40. The fling is horizontal, passes both thresholds and is negative, so
            // onSwipeLeft fires. With diffX -80 nothing fires, yet the method still returns true.
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // Treat the fling as horizontal when the X movement dominates
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) { // A positive X means "Right Swipe" otherwise, it is "Left Swipe"
                            mGestureEventHandler.onSwipeRight();
                        } else {
                            mGestureEventHandler.onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) { // A positive Y means "Down Swipe" otherwise, it is "Up Swipe" (which we discount)
                            mGestureEventHandler.onSwipeDown();
                        }
                    }
                }
                result = true;
            } catch (Exception e) {
                // Any exception from the coordinates or the handler is logged, and the fling is
                // reported as not handled.
                e.printStackTrace();
            }
            return result;
        }
    }
}
