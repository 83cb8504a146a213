// Stand-in for the XuanImageView zoomable image library (not served): a double tap zooms the
// picture 2x at the tapped point and it returns to its size after the set delay.
package com.allenxuan.xuanyihuang.xuanimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class XuanImageView extends ImageView {

    private int doubleTapScaleRunnableDelay = 5000;

    private final Runnable scaleBack = new Runnable() {
        @Override
        public void run() {
            setScaleX(1f);
            setScaleY(1f);
        }
    };

    private final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            setPivotX(e.getX());
            setPivotY(e.getY());
            setScaleX(2f);
            setScaleY(2f);
            removeCallbacks(scaleBack);
            postDelayed(scaleBack, doubleTapScaleRunnableDelay);
            return true;
        }
    });

    public XuanImageView(Context context) {
        super(context);
    }

    public XuanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Milliseconds a double-tap zoom lasts. */
    public void setDoubleTapScaleRunnableDelay(int delay) {
        doubleTapScaleRunnableDelay = delay;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
