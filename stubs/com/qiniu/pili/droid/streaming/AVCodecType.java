// Stand-in for the Qiniu PLDroid media streaming SDK (not served by any registry here): no camera, no stream; callbacks report states as callers expect.
package com.qiniu.pili.droid.streaming;

/** Which encoders the stream would use. */
public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC,
    HW_VIDEO_WITH_HW_AUDIO_CODEC,
    HW_VIDEO_SURFACE_AS_INPUT_WITH_HW_AUDIO_CODEC,
    SW_AUDIO_CODEC,
    HW_AUDIO_CODEC
}
