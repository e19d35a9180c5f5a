/*
 * Holds a status code, a message and one data object for the red packet with trade id, amount,
 * trade type name, memo and creation time. All data values are strings, so no number or date is
 * parsed or checked when set.
 */
package com.jallatix.chat.model;

/**
 * Answer with one red packet: trade id, amount in fen, trade type, note and time.
 */
public class RedBagBean {
    private DataBean data;
    private int code;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    public static class DataBean {
        /**
         * The amount is text. To show it in yuan a caller parses it and divides by 100, so "1250"
         * becomes 12.50; a null or non-numeric value makes Long.parseLong throw.
         */
        private String tradeAmount;
        private String tid;
        private String tradeCodeName;
        private String memo;
        /**
         * createTime is a string in whatever form it was set, so sorting several packets by it
         * compares text.
         */
        private String createTime;

        public String getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(String tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTradeCodeName() {
            return tradeCodeName;
        }

        public void setTradeCodeName(String tradeCodeName) {
            this.tradeCodeName = tradeCodeName;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

    }
}
