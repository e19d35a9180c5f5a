/*
 * Holds a status code, a message and a data object with the single translated string; reading it
 * needs getData() to be non-null first.
 */
package com.jallatix.chat.model;

/**
 * Answer of a translation: the translated text.
 */
public class TranslateBean {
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
         * Null until set, and reachable only through data.
         */
        private String translateStr;

        public String getTranslateStr() {
            return translateStr;
        }

        public void setTranslateStr(String translateStr) {
            this.translateStr = translateStr;
        }

    }
}
