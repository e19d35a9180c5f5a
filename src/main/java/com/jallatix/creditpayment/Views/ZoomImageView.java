/*
 * Shows a picture through a single Matrix that every gesture edits. setImageDrawable and onLayout
 * call fit, which computes the fit scale initScale and centres the picture; the fitted flag stops
 * later layouts from undoing a zoom. Each touch event goes to the tap detector, then the pinch
 * detector, then the view's own drag code. Pinch is clamped between initScale and MAX_SCALE,
 * double tap switches between initScale and twice that, and every change runs checkBorder before
 * setImageMatrix. getScale reads the current zoom back from the same matrix.
 */
package com.jallatix.creditpayment.Views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Picture that fits the view at first and can be zoomed with two fingers (up to 4x) or a double
 * tap, and dragged while zoomed.
 */
public class ZoomImageView extends AppCompatImageView {
    /**
     * An absolute matrix scale, not a multiple of initScale.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * The one transform for the picture: gestures post-concatenate onto it, and setImageMatrix
     * pushes it to the view after each change.
     */
    private final Matrix matrix = new Matrix();
    /**
     * The scale at which the whole picture fits; used as the pinch minimum and as the base for
     * double tap.
     */
    private float initScale = 1f;
    /**
     * True once fit has run for the current picture and size; cleared by setImageDrawable and by a
     * layout with changed bounds.
     */
    private boolean fitted = false;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * lastX and lastY hold the pointer centroid from the previous event, and lastPointerCount is
     * its pointer count, so a finger added or lifted is not read as a drag.
     */
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setImageMatrix only takes effect with ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (getDrawable() == null) {
                    return true;
                }
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Scaling happens only when zooming in below the maximum or out above the fit
                // scale, and the factor is cut so the result lands exactly on the bound, e.g.
                // scale 3.5 with factor 1.3 would give 4.55, so factor becomes 4 / 3.5 ≈ 1.143 and
                // the result is 4.
                if ((scale < MAX_SCALE && factor > 1f) || (scale > initScale && factor < 1f)) {
                    if (scale * factor < initScale) {
                        factor = initScale / scale;
                    }
                    if (scale * factor > MAX_SCALE) {
                        factor = MAX_SCALE / scale;
                    }
                    // Scaling about the pinch focus keeps the spot between the fingers in place;
                    // checkBorder then closes any gap at the edges.
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkBorder();
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below twice the fit scale it zooms to 2x fit, otherwise back to fit, e.g.
                // initScale 0.5 and scale 0.5 give target 1 and factor 2, while scale 1.2 gives
                // target 0.5 and factor ≈ 0.417.
                float target = getScale() < initScale * 2 ? initScale * 2 : initScale;
                float factor = target / getScale();
                matrix.postScale(factor, factor, e.getX(), e.getY());
                checkBorder();
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent always consumes events, so taps reach OnClickListener only through
                // this call, made after the double-tap wait has passed.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture must be fitted again, so the old flag is cleared before fit runs.
        fitted = false;
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A layout with new bounds discards the zoom and fits again; a layout with the same bounds
        // leaves fitted true, so fit returns at once and the matrix is kept.
        if (changed) {
            fitted = false;
        }
        fit();
    }

    /** Centres the picture and scales it to fit the view. */
    private void fit() {
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // fit does nothing until the view has a size and the drawable reports a positive intrinsic
        // size; a drawable with no intrinsic size stays at the previous matrix.
        if (fitted || d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The smaller ratio makes the whole picture visible, e.g. view 1080 x 1920 and picture
        // 2000 x 1000 give min(0.54, 1.92) = 0.54.
        initScale = Math.min(w * 1f / dw, h * 1f / dh);
        matrix.reset();
        // Moving the picture's centre to the view's centre and then scaling about that centre
        // keeps it centred; in the example the picture ends up 1080 x 540 in the middle of the
        // view.
        matrix.postTranslate((w - dw) / 2f, (h - dh) / 2f);
        matrix.postScale(initScale, initScale, w / 2f, h / 2f);
        setImageMatrix(matrix);
        fitted = true;
    }

    public float getScale() {
        // Only scaling and translation are ever applied, both uniform, so MSCALE_X alone is the
        // zoom.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Returns the picture's bounds in view coordinates under the current matrix, or an empty rect
     * when there is no picture.
     */
    private RectF getMatrixRectF() {
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /** Keeps the picture covering the view (or centred where it is smaller). */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        float dx = 0;
        float dy = 0;
        int w = getWidth();
        int h = getHeight();
        // When the picture is at least as wide as the view, an edge is pulled to close a gap; when
        // it is narrower, dx moves its centre to the view's centre, e.g. w 1080 and picture
        // 200..900 give dx = 540 − 900 + 350 = −10. The vertical axis works the same way.
        if (rect.width() >= w) {
            if (rect.left > 0) dx = -rect.left;
            if (rect.right < w) dx = w - rect.right;
        } else {
            dx = w / 2f - rect.right + rect.width() / 2f;
        }
        if (rect.height() >= h) {
            if (rect.top > 0) dy = -rect.top;
            if (rect.bottom < h) dy = h - rect.bottom;
        } else {
            dy = h / 2f - rect.bottom + rect.height() / 2f;
        }
        // Only the matrix is changed here; callers push it with setImageMatrix afterwards.
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and the drag code below runs whatever they decide.
        gestureDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        // The centroid of all pointers is used, so a two-finger drag pans by its midpoint.
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // When the pointer count changes, the centroid jumps, so the reference point is reset and
        // this event moves nothing.
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                RectF rect = getMatrixRectF();
                // Dragging works only when the picture is larger than the view on some axis, and
                // moves only along the axes where it is larger; the parent is then told not to
                // take the gesture away.
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    matrix.postTranslate(rect.width() > getWidth() ? x - lastX : 0, rect.height() > getHeight() ? y - lastY : 0);
                    checkBorder();
                    setImageMatrix(matrix);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero forces the first event of the next gesture to reset lastX and lastY.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Always true, so the whole gesture comes here; clicks come through the gesture detector.
        return true;
    }
}
