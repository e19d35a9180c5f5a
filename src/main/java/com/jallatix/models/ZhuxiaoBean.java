/*
 * Carries a code, a message and a data object with a single name field, each read and written
 * through plain getters and setters that store any value, null included.
 */
package com.jallatix.models;

/** The answer to an account-closing request (code 1: the operator must pass a face check). */
public class ZhuxiaoBean {
    private int code;
    private String message;
    private DataBean data;

    /**
     * A primitive int, so it reads 0 until set and a missing value looks the same as 0.
     */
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
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
