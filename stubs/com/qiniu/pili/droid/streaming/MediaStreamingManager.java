// Stand-in for the Qiniu PLDroid media streaming SDK (not served by any registry here): no camera, no stream; callbacks report states as callers expect.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A streaming session over a preview view. Here no camera opens and nothing is sent: prepare
 * reports PREPARING, resume READY (once prepared), startStreaming CONNECTING then STREAMING
 * (INVALID_STREAMING_URL without a publish address), stopStreaming SHUTDOWN, switchCamera
 * CAMERA_SWITCHED with the new camera id, the torch calls TORCH_INFO. Every state is delivered on
 * the main thread to the listener set at that time.
 */
public class MediaStreamingManager {

    private final Context context;
    private final View previewView;
    private final AVCodecType codecType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraStreamingSetting cameraSetting;
    private StreamingProfile profile;
    private WatermarkSetting watermarkSetting;
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback streamStatusCallback;
    private AudioSourceCallback audioSourceCallback;
    private SurfaceTextureCallback surfaceTextureCallback;
    private final List<View> overlays = new ArrayList<>();

    private boolean prepared;
    private boolean resumed;
    private boolean streaming;
    private boolean destroyed;
    private boolean muted;
    private boolean previewMirror;
    private boolean encodingMirror;
    private boolean autoRefreshOverlay;
    private boolean nativeLogging;
    private int zoom;
    private int cameraId;

    public MediaStreamingManager(Context context, View previewView, AVCodecType codecType) {
        this.context = context;
        this.previewView = previewView;
        this.codecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, StreamingProfile profile) {
        return prepare(cameraSetting, null, null, profile);
    }

    /** microphoneSetting is unused here (callers pass none). */
    public boolean prepare(CameraStreamingSetting cameraSetting, Object microphoneSetting,
                           WatermarkSetting watermarkSetting, StreamingProfile profile) {
        this.cameraSetting = cameraSetting != null ? cameraSetting : new CameraStreamingSetting();
        this.watermarkSetting = watermarkSetting;
        this.profile = profile;
        this.cameraId = this.cameraSetting.getReqCameraId();
        this.prepared = true;
        report(StreamingState.PREPARING, null);
        return true;
    }

    public boolean resume() {
        if (!prepared || destroyed) {
            return false;
        }
        resumed = true;
        report(StreamingState.READY, null);
        return true;
    }

    public void pause() {
        if (streaming) {
            streaming = false;
            report(StreamingState.SHUTDOWN, null);
        }
        resumed = false;
    }

    public void destroy() {
        streaming = false;
        resumed = false;
        prepared = false;
        destroyed = true;
        overlays.clear();
    }

    /** Starts sending to the profile's publish address; false when not ready or none is set. */
    public boolean startStreaming() {
        if (!prepared || destroyed) {
            return false;
        }
        if (profile == null || profile.getPublishUrl() == null) {
            report(StreamingState.INVALID_STREAMING_URL, null);
            return false;
        }
        if (streaming) {
            return true;
        }
        streaming = true;
        report(StreamingState.CONNECTING, null);
        report(StreamingState.STREAMING, null);
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN, null);
        return true;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        this.sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        this.streamStatusCallback = callback;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        this.audioSourceCallback = callback;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        this.surfaceTextureCallback = callback;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
        this.nativeLogging = enabled;
    }

    /** Switches to the next camera. */
    public boolean switchCamera() {
        int count = CameraStreamingSetting.getNumberOfCameras();
        return switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.values()[((cameraId + 1) % count) % 3]);
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (!prepared) {
            return false;
        }
        cameraId = facingId.ordinal();
        if (cameraSetting != null) {
            cameraSetting.setCameraId(cameraId);
        }
        report(StreamingState.CAMERA_SWITCHED, Integer.valueOf(cameraId));
        return true;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        if (cameraSetting != null) {
            cameraSetting.setVideoFilter(type);
        }
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
        if (cameraSetting != null) {
            cameraSetting.setFaceBeautySetting(setting);
        }
    }

    /** No camera here: reports that the torch is not supported; returns false. */
    public boolean turnLightOn() {
        report(StreamingState.TORCH_INFO, Boolean.FALSE);
        return false;
    }

    public boolean turnLightOff() {
        report(StreamingState.TORCH_INFO, Boolean.FALSE);
        return false;
    }

    public void mute(boolean mute) {
        this.muted = mute;
    }

    public boolean setPreviewMirror(boolean mirror) {
        this.previewMirror = mirror;
        return true;
    }

    public boolean setEncodingMirror(boolean mirror) {
        this.encodingMirror = mirror;
        return true;
    }

    /**
     * Empty in this stub, unlike the SDK, which adjusts the camera and encoding orientation to the
     * activity's new rotation.
     */
    public void notifyActivityOrientationChanged() {
    }

    public void addOverlay(View view) {
        overlays.add(view);
    }

    public void removeOverlay(View view) {
        overlays.remove(view);
    }

    public void setAutoRefreshOverlay(boolean autoRefresh) {
        this.autoRefreshOverlay = autoRefresh;
    }

    /**
     * Ignored in this stub, unlike the SDK, which moves and shows the given indicator view at the
     * area it is focusing on.
     */
    public void setFocusAreaIndicator(View focusLayout, View focusIndicator) {
    }

    /**
     * Does nothing in this stub, unlike the SDK, which focuses the camera on the tapped point of
     * the preview.
     */
    public void doSingleTapUp(int x, int y) {
    }

    /** No camera here, so no zoom. */
    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
        // In this stub the value is only stored, floored at 0, and never reaches a camera, unlike
        // the SDK, which sets the camera zoom.
        this.zoom = Math.max(0, zoom);
    }

    /** No camera here: the callback gets null on the main thread. */
    public void captureFrame(int width, int height, final FrameCapturedCallback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFrameCaptured(null);
            }
        });
    }

    private void report(final StreamingState state, final Object extra) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, extra);
                }
            }
        });
    }
}
