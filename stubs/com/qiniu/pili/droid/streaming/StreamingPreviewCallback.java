// Stand-in for the Qiniu PLDroid media streaming SDK (not served by any registry here): no camera, no stream; callbacks report states as callers expect.
package com.qiniu.pili.droid.streaming;

/** Receives each camera preview frame. */
public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
