/*
 * Wraps a code, a message and a nested DataBean whose two flags are Strings rather than booleans,
 * so callers compare the text they receive.
 */
package com.jallatix.index.model;

import java.io.Serializable;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class ZhizhaoBean implements Serializable {
    /**
     * An int defaulting to 0 when unset; the class never checks it, so callers decide which value
     * means success.
     */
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
         * Kept as a String, null until set.
         */
        private String isChanyedai;
        private String isPass;

        public String getIsChanyedai() {
            return isChanyedai;
        }

        public void setIsChanyedai(String isChanyedai) {
            this.isChanyedai = isChanyedai;
        }

        public String getIsPass() {
            return isPass;
        }

        public void setIsPass(String isPass) {
            this.isPass = isPass;
        }
    }
}
