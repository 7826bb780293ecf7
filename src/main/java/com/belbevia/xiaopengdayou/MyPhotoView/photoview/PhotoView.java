package com.belbevia.xiaopengdayou.MyPhotoView.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

import com.belbevia.xiaopengdayou.MyPhotoView.gestures.GestureDetector;
import com.belbevia.xiaopengdayou.MyPhotoView.gestures.OnGestureListener;

/**
 * An ImageView that shows its picture fitted and centred, and lets the user zoom it with two
 * fingers (up to MAX_SCALE times the fitted size) and drag it while zoomed. The picture never
 * leaves a gap at an edge it covers. While the picture is not zoomed, drags are left to the
 * parent (such as a ViewPager).
 */
public class PhotoView extends ImageView implements IPhotoView {

    /**
     * Upper bound of getScale(). zoomBy clamps every pinch to between 1 and this value.
     */
    protected static final float MAX_SCALE = 3.0f;

    /** Fits the drawable into the view, centred. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and drag on top of baseMatrix. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * These are scratch objects reused on every gesture event, so touch handling allocates
     * nothing. drawMatrix is always baseMatrix followed by suppMatrix.
     */
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];

    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only the MATRIX scale type makes setImageMatrix take effect. Under any other scale type
        // the image matrix is ignored.
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new ScaleDragDetector(context);
        gestureDetector.setOnGestureListener(new OnGestureListener() {
            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                zoomBy(scaleFactor, focusX, focusY);
            }

            @Override
            public void onDrag(float dx, float dy) {
                // The drag is added after the zoom, in view pixels. The bounds check then pulls
                // back any gap it opened at an edge.
                suppMatrix.postTranslate(dx, dy);
                checkBoundsAndApply();
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
                // ScaleDragDetector reports no flings; a drag stops where the finger lifts.
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets android:src before this class's fields exist.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Every new picture resets the zoom to the fitted size, because updateBaseMatrix clears
        // suppMatrix.
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // Keep the gesture while zoomed or scaling; an unzoomed picture lets the parent page.
            parent.requestDisallowInterceptTouchEvent(getScale() > 1.0f || gestureDetector.isScaling());
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The zoom on top of the fitted size: 1 when the picture is fitted.
     */
    protected float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix only ever gets uniform postScale and postTranslate, so MSCALE_X alone is the
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Zooms by factor around (focusX, focusY), kept between the fitted size and MAX_SCALE.
     */
    protected void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Example: at scale 2.5 a factor of 1.5 would give 3.75. The target is clamped to 3, so f
        // = 1.2.
        float target = Math.max(1.0f, Math.min(MAX_SCALE, scale * factor));
        // scale is never 0. suppMatrix starts at identity, and after each step its scale equals
        // target, which is at least 1.
        float f = target / scale;
        suppMatrix.postScale(f, f, focusX, focusY);
        checkBoundsAndApply();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        // The old zoom was relative to the previous base, so it is dropped along with it.
        suppMatrix.reset();
        baseMatrix.reset();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the size is 0, and drawables without a size report -1. In either case
        // baseMatrix stays identity, and onSizeChanged runs this again later.
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // Example: a 2000x1000 picture in a 1000x1000 view is scaled by 0.5 and placed 250 px
            // down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Centres the picture on an axis it doesn't fill, and on an axis it fills keeps its edges at
     * or beyond the view's edges.
     */
    private void checkBoundsAndApply() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // displayRect is where the picture lands, measured from the top-left of the padded content
        // area.
        drawMatrix.mapRect(displayRect);

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // Example: a width of 600 in a 1000 px view with left at 300 gives dx = 200 - 300 = -100,
        // which centres it.
        if (displayRect.width() <= viewWidth) {
            dx = (viewWidth - displayRect.width()) / 2 - displayRect.left;
        } else if (displayRect.left > 0) {
            dx = -displayRect.left;
        } else if (displayRect.right < viewWidth) {
            dx = viewWidth - displayRect.right;
        }
        if (displayRect.height() <= viewHeight) {
            dy = (viewHeight - displayRect.height()) / 2 - displayRect.top;
        } else if (displayRect.top > 0) {
            dy = -displayRect.top;
        } else if (displayRect.bottom < viewHeight) {
            dy = viewHeight - displayRect.bottom;
        }
        // The correction goes into suppMatrix, so the next gesture starts from the bounded
        // position.
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * The GestureDetector of this view: two-finger scaling through Android's ScaleGestureDetector,
     * and drags of the pointers' centre once they pass the touch slop.
     */
    private static class ScaleDragDetector implements GestureDetector,
            ScaleGestureDetector.OnScaleGestureListener {
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private OnGestureListener listener;
        private float lastX;
        private float lastY;
        private boolean dragging;

        ScaleDragDetector(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event first, so isScaling() is current when the drag is
            // decided below.
            scaleDetector.onTouchEvent(ev);
            int action = ev.getActionMasked();
            // The pointer going up still counts in this event; leave it out of the centre.
            int skip = action == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
            float sumX = 0;
            float sumY = 0;
            int count = 0;
            // x and y become the centre of all pointers that stay down.
            for (int i = 0; i < ev.getPointerCount(); i++) {
                if (i == skip) {
                    continue;
                }
                sumX += ev.getX(i);
                sumY += ev.getY(i);
                count++;
            }
            // Guards the division below.
            if (count == 0) {
                return true;
            }
            float x = sumX / count;
            float y = sumY / count;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // Re-basing on the new centre keeps an added or lifted finger from making the
                    // picture jump.
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (!dragging) {
                        // Once past the slop, dragging stays true until up or cancel. The first
                        // drag carries the whole distance moved since down.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    if (dragging) {
                        // During a pinch no drag is sent, but lastX and lastY keep following, so
                        // the drag resumes without a jump.
                        if (!isScaling() && listener != null) {
                            listener.onDrag(dx, dy);
                        }
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return dragging;
        }

        @Override
        public void setOnGestureListener(OnGestureListener onGestureListener) {
            listener = onGestureListener;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            // A NaN factor would pass through the clamp in zoomBy and spoil suppMatrix for good.
            if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                return false;
            }
            if (listener != null) {
                listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true is what makes the detector go on to call onScale.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
