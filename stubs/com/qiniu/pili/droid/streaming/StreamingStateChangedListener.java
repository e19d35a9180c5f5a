// Stand-in for the Qiniu PLDroid media streaming SDK (not served by any registry here): no camera, no stream; callbacks report states as callers expect.
package com.qiniu.pili.droid.streaming;

/** Receives each state change of the session; extra carries the state's detail, if any. */
public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
