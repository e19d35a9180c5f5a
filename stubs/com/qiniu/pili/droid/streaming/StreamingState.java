// Stand-in for the Qiniu PLDroid media streaming SDK (not served by any registry here): no camera, no stream; callbacks report states as callers expect.
package com.qiniu.pili.droid.streaming;

/** The states a streaming session reports to its StreamingStateChangedListener. */
public enum StreamingState {
    UNKNOWN,
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    OPEN_CAMERA_FAIL,
    DISCONNECTED,
    TORCH_INFO,
    CAMERA_SWITCHED,
    INVALID_STREAMING_URL,
    UNAUTHORIZED_STREAMING_URL
}
