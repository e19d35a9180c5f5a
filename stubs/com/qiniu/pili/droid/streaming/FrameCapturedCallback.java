// Stand-in for the Qiniu PLDroid media streaming SDK (not served by any registry here): no camera, no stream; callbacks report states as callers expect.
package com.qiniu.pili.droid.streaming;

import android.graphics.Bitmap;

/** Receives a captured preview frame (null when none could be taken). */
public interface FrameCapturedCallback {
    void onFrameCaptured(Bitmap bitmap);
}
