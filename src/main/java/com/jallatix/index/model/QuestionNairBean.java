/*
 * Wraps a code, a message, a top-level link and data holding a picture and an int pictureStatus.
 * The link sits beside data rather than inside it, so it is read with getLink on the outer bean.
 */
package com.jallatix.index.model;

import java.io.Serializable;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class QuestionNairBean implements Serializable {
    private int code;
    private String message;
    private DataBean data;
    private String link;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public static class DataBean implements Serializable {
        /**
         * An int status kept next to picture; a missing value reads as 0, the same as a 0 the
         * server sent.
         */
        private int pictureStatus;
        private String picture;

        public int getPictureStatus() {
            return pictureStatus;
        }

        public void setPictureStatus(int pictureStatus) {
            this.pictureStatus = pictureStatus;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}
