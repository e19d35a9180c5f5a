/*
 * Drives the camera for scanning. openDriver opens the default camera, binds it to the holder,
 * turns the display for portrait, picks the preview size whose shape best matches the rotated
 * screen, records the real preview size in cameraResolution and starts the preview.
 * requestPreviewFrame sets a one-shot callback that sends a single frame to the stored handler and
 * then clears it. getFramingRect builds and caches the scan frame in screen pixels,
 * getFramingRectInPreview maps it into preview pixels, and buildLuminanceSource cuts that region
 * from a frame. closeDriver releases the camera and clears both cached rects; the public methods
 * that touch this state are synchronized on the instance.
 */
package com.jallatix.creditpayment.ZXingCodeNew.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * Opens the back camera, runs its preview in portrait on a SurfaceHolder and hands single
 * preview frames to a decode handler. The scan frame is centred and at most MAX_FRAME_WIDTH x
 * MAX_FRAME_HEIGHT pixels (K_MAX_… on screens wider than 1080 pixels); the capture screen sets
 * these before it opens the camera.
 */
public class CameraManager {
    /**
     * Public, static and writable, so the values are shared by every instance; they are read only
     * when getFramingRect builds a new rect.
     */
    public static int MAX_FRAME_WIDTH = 720;
    public static int MAX_FRAME_HEIGHT = 720;
    public static int K_MAX_FRAME_WIDTH = 960;
    public static int K_MAX_FRAME_HEIGHT = 960;
    /**
     * The minimum wins over the maximum, so the frame is never under 240 px on a side.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;

    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Tracks whether startPreview has run, so startPreview and stopPreview are no-ops when
     * repeated.
     */
    private boolean previewing;
    private Point screenResolution;
    private Point cameraResolution;
    /**
     * The pending one-shot request: set by requestPreviewFrame, cleared once a frame is sent or
     * the preview stops.
     */
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            // Reading the handler once means the checked value is the one used; clearing it after
            // sending gives one message per request. arg1 and arg2 carry the landscape preview
            // width and height.
            Handler h = previewHandler;
            if (h != null && cameraResolution != null) {
                h.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** Opens the camera and shows its preview on the holder. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none, which becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        // The holder is set on every call, even when the camera was already open.
        camera.setPreviewDisplay(holder);
        // This turns only the on-screen preview; the frames given to the callback stay landscape.
        camera.setDisplayOrientation(90);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenResolution = new Point(dm.widthPixels, dm.heightPixels);
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            // the preview is landscape while the screen is portrait
            for (Camera.Size s : parameters.getSupportedPreviewSizes()) {
                // Cross-multiplying compares s.width / s.height with screen height / width without
                // division, e.g. screen 1080 x 1920 and size 1920 x 1080 give 0. The value grows
                // with the size, so of two sizes equally off in shape the smaller scores lower,
                // and on a tie the earlier size stays.
                if (best == null || Math.abs(s.width * screenResolution.x - s.height * screenResolution.y)
                        < Math.abs(best.width * screenResolution.x - best.height * screenResolution.y)) {
                    best = s;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            // Continuous focus is set only when listed; otherwise the camera keeps its default
            // focus mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // The size is read back because the camera may not have taken the requested one.
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
        } catch (RuntimeException e) {
            // If the parameters cannot be read or set, the preview is assumed to be the screen
            // with its axes swapped.
            cameraResolution = new Point(screenResolution.y, screenResolution.x);
        }
        startPreview();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Clearing the cached rects makes the next use recompute them, picking up any new
            // static limits.
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /** Asks for one preview frame; it arrives at handler as message what with arg1/arg2 = width/height. */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // When the camera is closed or not previewing, the request is dropped and the handler gets
        // no message.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The scan frame on the screen. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int sw = dm.widthPixels;
            int sh = dm.heightPixels;
            // Screens wider than 1080 px use the K_ limits.
            boolean large = sw > 1080;
            int maxW = large ? K_MAX_FRAME_WIDTH : MAX_FRAME_WIDTH;
            int maxH = large ? K_MAX_FRAME_HEIGHT : MAX_FRAME_HEIGHT;
            // Each side is three quarters of the screen, clamped to [240, max], e.g. 1080 x 1920
            // gives 720 x 720 at left 180, top 600.
            int width = Math.max(MIN_FRAME_WIDTH, Math.min(sw * 3 / 4, maxW));
            int height = Math.max(MIN_FRAME_HEIGHT, Math.min(sh * 3 / 4, maxH));
            // A limit box wider than tall scales the height to the same shape; otherwise the
            // height is capped at the width, so the frame is never taller than wide.
            if (maxH < maxW) {
                height = Math.min(height, width * maxH / maxW);
            } else {
                height = Math.min(height, width);
            }
            int left = (sw - width) / 2;
            int top = (sh - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /** The scan frame in preview-frame coordinates (the preview is turned by 90 degrees). */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            // Without known sizes the unscaled screen rect is returned and not cached, so a later
            // call can still compute the mapped one.
            if (cameraResolution == null || screenResolution == null) {
                return rect;
            }
            // Screen x maps to the preview's short side and screen y to its long side, because the
            // preview is rotated, e.g. screen 1080 x 1920 and preview 1280 x 720 turn left 180
            // into 120 and top 600 into 400.
            rect.left = rect.left * cameraResolution.y / screenResolution.x;
            rect.right = rect.right * cameraResolution.y / screenResolution.x;
            rect.top = rect.top * cameraResolution.x / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /** The frame part inside the scan frame as zxing luminance data; data is portrait (already turned). */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // The crop is clamped inside the frame: left and top lie in [0, size − 1], and width and
        // height are at least 1 and end at the frame edge. PlanarYUVLuminanceSource rejects a crop
        // that goes outside the data.
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        int w = Math.max(1, Math.min(rect.width(), width - left));
        int h = Math.max(1, Math.min(rect.height(), height - top));
        // false means the region is not mirrored horizontally.
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }
}
