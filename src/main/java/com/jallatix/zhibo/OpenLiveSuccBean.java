/*
 * Holds the parsed answer to opening a broadcast. The status code and message sit beside a data
 * object that wraps the room details.
 */
package com.jallatix.zhibo;

import java.util.List;

/** The answer to opening a broadcast: the room with its push address. */
public class OpenLiveSuccBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Is the same LiveInfoBean type that LiveMediaPlayerActivity reads historyUrl and
         * liveStreaming from. The push address of the new room sits in this object.
         */
        private LiveInfoBean liveInfo;

        public LiveInfoBean getLiveInfo() {
            return liveInfo;
        }

        public void setLiveInfo(LiveInfoBean liveInfo) {
            this.liveInfo = liveInfo;
        }

    }
}
