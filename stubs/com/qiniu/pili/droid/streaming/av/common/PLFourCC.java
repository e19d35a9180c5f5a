// Stand-in for the Qiniu PLDroid media streaming SDK (not served by any registry here): no camera, no stream; callbacks report states as callers expect.
package com.qiniu.pili.droid.streaming.av.common;

/** Pixel formats of the preview frames. */
public class PLFourCC {
    public static final int FOURCC_I420 = 1;
    public static final int FOURCC_NV21 = 2;
}
