/*
 * Holds a code and message plus a data object with two String identifiers, certifyId and
 * requestId. The class only stores and returns them and does nothing to create, check or expire
 * them.
 */
package com.jallatix.models;

/** The face-check session for closing an account. */
public class ZhuxiaoTokenBean {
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
         * Both identifiers are null until set and are independent fields, so one may be present
         * while the other is not.
         */
        private String certifyId;
        private String requestId;

        public String getCertifyId() {
            return certifyId;
        }

        public void setCertifyId(String certifyId) {
            this.certifyId = certifyId;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }
}
