/*
 * Is a GL surface for the camera picture that reads touches through two detectors. onTouchEvent
 * offers each event to the tap detector first and to the pinch detector only when the tap detector
 * did not handle it. The zoom level is kept in this view and grows or shrinks with each pinch
 * step. Both results go to the one listener set by setListener; without a listener, gestures are
 * ignored.
 */
package com.jallatix.zhibo.stream.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The camera preview of the live screens. It turns a tap into Listener.onSingleTapUp and a pinch
 * into Listener.onZoomValueChanged with the zoom factor (0..1, growing as the fingers spread).
 */
public class CameraPreviewFrameView extends GLSurfaceView {

    public interface Listener {
        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }

    private Listener listener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Starts at 0, no zoom, and is kept across pinches, so a new pinch continues from the last
     * level.
     */
    private float scaleFactor = 0f;

    public CameraPreviewFrameView(Context context) {
        this(context, null);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Reports the tap as unhandled when no listener is set.
                return listener != null && listener.onSingleTapUp(e);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Adds each step's change in finger spread. For example, a ratio of 1.05 adds 0.05
                // and 0.9 takes away 0.1. The clamp keeps the level between 0 and 1 however far
                // the fingers go.
                scaleFactor += detector.getScaleFactor() - 1f;
                scaleFactor = Math.max(0f, Math.min(1f, scaleFactor));
                return listener != null && listener.onZoomValueChanged(scaleFactor);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An event the tap side handles never reaches the scale detector.
        if (!gestureDetector.onTouchEvent(event)) {
            return scaleDetector.onTouchEvent(event);
        }
        return true;
    }
}
