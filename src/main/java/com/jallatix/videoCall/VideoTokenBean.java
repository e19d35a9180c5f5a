/*
 * Holds a code, a message and a DataBean carrying two strings, token and channelName, behind plain
 * getters and setters that neither check nor copy them. All of these are null or 0 until set.
 */
package com.jallatix.videoCall;

/**
 * Answer with the token and channel name of a video call.
 */
public class VideoTokenBean {
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        /**
         * Kept as given; nothing in this bean checks whether the token is empty or expired.
         */
        private String token;
        private String channelName;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

    }
}
