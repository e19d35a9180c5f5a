/*
 * Wraps a code, a message and a DataBean that holds one preformatted sales figure.
 */
package com.jallatix.shop.model;

public class ShopAllSellNumBean {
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
         * formatNum is kept as a String, so it is shown exactly as it was set, and any arithmetic
         * on it needs parsing first.
         */
        private String formatNum;

        public String getFormatNum() {
            return formatNum;
        }

        public void setFormatNum(String formatNum) {
            this.formatNum = formatNum;
        }
    }
}
