/*
 * Models a detail answer: a code, a message and data whose single field, detai, carries a title
 * and a picture. Readers chain getData, getDetai and then the two getters, and each level is null
 * when its part was absent.
 */
package com.jallatix.index.model;

import java.io.Serializable;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class DajiangtangDetailBean implements Serializable {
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

    public static class DataBean implements Serializable {
        /**
         * The name detai must stay as spelled, because setter-based parsing matches it to the
         * answer key by name.
         */
        private DetaiBean detai;

        public DetaiBean getDetai() {
            return detai;
        }

        public void setDetai(DetaiBean detai) {
            this.detai = detai;
        }

        public static class DetaiBean implements Serializable {
            private String title;
            private String picture;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }
        }
    }
}
