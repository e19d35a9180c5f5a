/*
 * Carries a numeric code and a DataBean whose single contents string is the welcome text; the
 * accessors only store and return these values, and data stays null until set.
 */
package com.jallatix.chat.model;

/**
 * Answer with the welcome text sent to new chat partners.
 */
public class WelcomeBean {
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
        private String contents;

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

    }
}
