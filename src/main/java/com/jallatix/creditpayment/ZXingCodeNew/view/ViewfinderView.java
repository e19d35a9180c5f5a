/*
 * An overlay drawn over the camera preview that reads the scan frame from the shared CameraManager
 * on each draw. It dims the four areas around the frame, draws L-shaped corner marks and moves a
 * scan line down the frame by 4 dp per draw. Each onDraw schedules a redraw of only the frame area
 * 20 ms later, so the animation keeps going while the view draws. Nothing is drawn until
 * setCameraManager has been called.
 */
package com.jallatix.creditpayment.ZXingCodeNew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.jallatix.creditpayment.ZXingCodeNew.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens all but the scan frame, marks the frame's corners and
 * moves a scan line down through it.
 */
public final class ViewfinderView extends View {
    /**
     * Delay in milliseconds between scan-line steps.
     */
    private static final long ANIMATION_DELAY = 20L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor = Color.parseColor("#60000000");
    private final int frameColor = Color.parseColor("#FF6600");
    private CameraManager cameraManager;
    /**
     * −1 lies outside any frame, so the first draw puts the line at the frame top.
     */
    private int scanLineTop = -1;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    /** A point the decoder saw; the frame is simply redrawn. */
    public void addPossibleResultPoint(ResultPoint point) {
        // The point is not drawn; postInvalidate may be called from a non-UI thread.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(maskColor);
        // The four dimmed rects cover the areas above, left of, right of and below the frame; the
        // + 1 leaves one extra pixel clear on the right and bottom.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        float d = getResources().getDisplayMetrics().density;
        int corner = (int) (20 * d);
        int thick = (int) (4 * d);
        paint.setColor(frameColor);
        // Each corner is two bars, corner long and thick wide, e.g. density 3 gives bars 60 x 12
        // px.
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        // The line goes back to the top once it leaves the frame or reaches the bottom band;
        // otherwise it steps 4 dp, e.g. density 2 and frame 600..1320 move it 8 px per draw.
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - thick) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += (int) (4 * d);
        }
        // The line is inset by the corner thickness on each side and is half that thickness tall,
        // at least 2 px.
        canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + Math.max(2, thick / 2), paint);
        // Only the frame area is redrawn, so the mask and the rest of the view are not redrawn for
        // each step.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
