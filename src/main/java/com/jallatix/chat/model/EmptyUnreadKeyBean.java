/*
 * Holds a status code and a nested data object whose only value is the partner's unread state as
 * text. Callers read it through getData().getTouserunread(), which throws a NullPointerException
 * if data was never set.
 */
package com.jallatix.chat.model;

/**
 * Answer of clearing a chat's unread messages: the partner's unread state.
 */
public class EmptyUnreadKeyBean {
    private int code;
    private DataBean data;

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

    public static class DataBean {
        private String touserunread;

        public String getTouserunread() {
            return touserunread;
        }

        public void setTouserunread(String touserunread) {
            this.touserunread = touserunread;
        }

    }
}
