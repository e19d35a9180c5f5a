/*
 * Holds a status code, a message and a list of quick reply entries placed directly under data.
 * Each entry pairs the reply text with its id string.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with the user's quick reply texts.
 */
public class ShortcutContentBean {
    private int code;
    private List<DataBean> data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        private String content;
        /**
         * Entries with identical content still differ by id, so the id is what tells them apart.
         */
        private String id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
