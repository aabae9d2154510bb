/*
 * Pinch gestures zoom the view by setting its own scale, and one-finger drags pan it by moving its
 * translation. Every touch event passes through the scale detector first. The last raw touch
 * position is kept between events, so each move adds only how far the finger went since the
 * previous event.
 */
package com.prirovia.sitemanager.customView;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that the user zooms with two fingers (1x to 5x) and, once zoomed, pans with one.
 */
public class ZoomableImageView extends AppCompatImageView {

    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies the current scale and then clamps it. At 4, a factor of 1.5
                // gives 6, which is held at 5. At 1.2, a factor of 0.5 gives 0.6, which is held at
                // 1.
                scale = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning needs a single pointer and a scale above 1, so the view cannot be dragged at
        // normal size or while two fingers are pinching.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && scale > 1f) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        // These are stored on every event, including DOWN and pinch events, so the next move adds
        // only the change since this one. Raw screen coordinates are used because they do not
        // shift when the view's own translation and scale change.
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }
}
