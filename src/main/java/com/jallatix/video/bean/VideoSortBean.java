/*
 * Wraps a list of category names, held as plain strings inside a DataBean, next to a code and a
 * message. Every member is a plain field with a getter and setter, and is null or 0 until set.
 */
package com.jallatix.video.bean;

import java.util.List;

/** The video categories to filter the market's videos by. */
public class VideoSortBean {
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
         * Returned as the same list object, and duplicates or empty names pass through unchanged.
         */
        private List<String> categories;

        public List<String> getCategories() {
            return categories;
        }

        public void setCategories(List<String> categories) {
            this.categories = categories;
        }

    }
}
