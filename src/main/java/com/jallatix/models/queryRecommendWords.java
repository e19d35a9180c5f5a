/*
 * Wraps a code and message around a data object whose only field is a list of String words,
 * exposed through plain getters and setters.
 */
package com.jallatix.models;

import java.util.List;

/** The recommended search words. */
public class queryRecommendWords {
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
         * Null until set. The list is kept by reference, so changes made through getList show in
         * this bean.
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
