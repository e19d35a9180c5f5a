/*
 * Stand-in for the camera library com.cjt2325.cameralibrary (not served by any registry here):
 * results of the camera view (a photo, or a recorded video with its first frame, size and length).
 */
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame, String videoSize, String videoDuration);
}
