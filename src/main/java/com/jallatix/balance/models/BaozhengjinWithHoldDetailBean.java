/*
 * Holds the withheld deposit answer: code, message and a plain list of Data records. Unlike the
 * bill page bean, it has no page or total around the records.
 */
package com.jallatix.balance.models;

import java.io.Serializable;
import java.util.List;

/**
 * Withheld security deposit records (amount in cents).
 */
public class BaozhengjinWithHoldDetailBean implements Serializable {
    private int code;
    private String message;
    /**
     * Null when never set; this list is the whole of the answer's data.
     */
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Cents as text, so "500" parses to 500 and shows as 5.00; null or non-numeric text fails
         * at that parse, not here.
         */
        private String amount;
        private String tradeCodeName;
        /**
         * A String, like createTime in the bill records.
         */
        private String createTime;
        private String memo;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTradeCodeName() {
            return tradeCodeName;
        }

        public void setTradeCodeName(String tradeCodeName) {
            this.tradeCodeName = tradeCodeName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
