/*
 * Holds a status code, a message and a data object with the partner's order count and rate, both
 * kept as strings.
 */
package com.jallatix.chat.model;

/**
 * Answer with a chat partner's order count and rate.
 */
public class UserOrderInfo {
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
         * The count is text, so adding or comparing counts needs Integer.parseInt first, which
         * throws on null or on a value like "12.5".
         */
        private String userOrderCount;
        /**
         * Rate is text in whatever form it was set; nothing here adds or strips a percent sign.
         */
        private String rate;

        public String getUserOrderCount() {
            return userOrderCount;
        }

        public void setUserOrderCount(String userOrderCount) {
            this.userOrderCount = userOrderCount;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

    }
}
