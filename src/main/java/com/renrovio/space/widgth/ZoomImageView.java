/*
 * Zooms the view itself through its pivot and scale properties, not through an image matrix. A
 * pinch multiplies the current scale by the detector's factor, and a double tap switches between
 * 1x and 2x. Both paths go through zoomTo, which clamps the scale to 1..4 and pivots on the
 * gesture's point.
 */
package com.renrovio.space.widgth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms between 1x and 4x by pinching; a double tap toggles 1x and 2x.
 */
public class ZoomImageView extends ImageView {
    private static final float MIN_SCALE = 1f, MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleX() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x resets to 1x, so 3x goes to 1x; at exactly 1x the tap goes to
                // 2x.
                zoomTo(getScaleX() > MIN_SCALE ? MIN_SCALE : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void zoomTo(float scale, float pivotX, float pivotY) {
        // Clamping keeps pinch products in range: 3.5 × 1.5 = 5.25 becomes 4.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        setPivotX(pivotX);
        setPivotY(pivotY);
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event. Returning true claims the gesture, so the rest of its
        // events keep coming to this view.
        return true;
    }
}
