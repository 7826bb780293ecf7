package com.belbevia.xiaopengdayou.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.belbevia.xiaopengdayou.MyPhotoView.photoview.PhotoView;

/**
 * A picture page of the image viewer: PhotoView's pinch zoom and drag, plus double tap, which
 * zooms a fitted picture to twice its size around the tap and brings a zoomed one back to fit.
 */
public class ZoomableImageView extends PhotoView {

    private static final float DOUBLE_TAP_SCALE = 2.0f;

    private GestureDetector doubleTapDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Any zoom above fit goes back to fit: at scale 2.5 the factor is 1/2.5 = 0.4. At
                // fit or below, the picture doubles.
                if (scale > 1.0f) {
                    zoomBy(1.0f / scale, e.getX(), e.getY());
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no picture there is no double tap. Super still gets every event, so pinch and drag
        // keep working, and its answer is the one returned.
        if (getDrawable() != null) {
            doubleTapDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
