/*
 * Holds one page of deposit records from a server answer: totalNum counts every record, and
 * tradeList holds this page's entries. Each TradeListBean carries a source, time, amount, trade
 * code with its text, and memo. The outer and nested classes are both Serializable, so a whole
 * page can travel as one Serializable extra.
 */
package com.jallatix.balance.models;

import java.io.Serializable;
import java.util.List;

/**
 * Deposit (recharge) record page: totalNum records in all, amounts in cents.
 */
public class ReChargBean implements Serializable {
    /**
     * A total over all pages, so it may exceed tradeList.size().
     */
    private int totalNum;
    private List<TradeListBean> tradeList;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<TradeListBean> getTradeList() {
        return tradeList;
    }

    public void setTradeList(List<TradeListBean> tradeList) {
        this.tradeList = tradeList;
    }

    public static class TradeListBean implements Serializable {
        private String amountSource;
        private long tradeTime;
        /**
         * A long in cents: divide by 100 for display, so 12345 is 123.45.
         */
        private long tradeAmount;
        private String tradeCodeString;
        /**
         * A numeric code whose readable text sits in tradeCodeString. The two are set
         * independently, and nothing here keeps them in agreement.
         */
        private int tradeCode;
        private String memo;

        public String getAmountSource() {
            return amountSource;
        }

        public void setAmountSource(String amountSource) {
            this.amountSource = amountSource;
        }

        public long getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(long tradeTime) {
            this.tradeTime = tradeTime;
        }

        public long getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(long tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public String getTradeCodeString() {
            return tradeCodeString;
        }

        public void setTradeCodeString(String tradeCodeString) {
            this.tradeCodeString = tradeCodeString;
        }

        public int getTradeCode() {
            return tradeCode;
        }

        public void setTradeCode(int tradeCode) {
            this.tradeCode = tradeCode;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }
    }
}
