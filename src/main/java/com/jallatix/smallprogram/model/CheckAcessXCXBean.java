/*
 * Wraps a code, a message and a DataBean that holds a hasXcx flag and its own message.
 */
package com.jallatix.smallprogram.model;

public class CheckAcessXCXBean {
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
        private boolean hasXcx;
        /**
         * This message is separate from the outer message field, so a caller must choose which one
         * to read. hasXcx reads false until set.
         */
        private String message;

        public boolean isHasXcx() {
            return hasXcx;
        }

        public void setHasXcx(boolean hasXcx) {
            this.hasXcx = hasXcx;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
