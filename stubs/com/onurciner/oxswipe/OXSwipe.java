// Stand-in for the OXSwipe gesture library (not served): tells a swipe's direction from where the
// finger went down and came up, or a tap when it hardly moved.
package com.onurciner.oxswipe;

import android.view.MotionEvent;
import android.view.View;

public abstract class OXSwipe implements View.OnTouchListener {

    private static final float SWIPE_DISTANCE = 100;
    private static final float TAP_DISTANCE = 20;

    private float downX;
    private float downY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= SWIPE_DISTANCE) {
                if (dx < 0) {
                    leftSwipe();
                } else {
                    rightSwipe();
                }
            } else if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) >= SWIPE_DISTANCE) {
                if (dy < 0) {
                    upSwipe();
                } else {
                    downSwipe();
                }
            } else if (Math.abs(dx) < TAP_DISTANCE && Math.abs(dy) < TAP_DISTANCE) {
                oneTouch();
            }
        }
        return true;
    }

    public abstract void leftSwipe();

    public abstract void rightSwipe();

    public abstract void upSwipe();

    public abstract void downSwipe();

    public abstract void oneTouch();
}
