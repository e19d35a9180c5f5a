/*
 * Holds one page of withdrawal records: totalNum counts all of them, and tradeList holds this
 * page's entries. Each TradeListBean describes one withdrawal with its bank (code, readable name,
 * logo address), the target card number, the apply time as a long, the amount as long cents and a
 * status text. The classes only store what a parser or caller sets.
 */
package com.jallatix.balance.models;

import java.io.Serializable;
import java.util.List;

/**
 * Withdrawal record page: totalNum records in all; status "0" processing, "1" submitted, "2" failed; amounts in cents.
 */
public class TiXianBean implements Serializable {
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
        private int id;
        private String bankType;
        /**
         * A readable bank name sent next to the bankType code. The two are separate fields, so
         * display code can use either one.
         */
        private String bankTypeChinese;
        private String logoUrl;
        /**
         * Stored as given; this class does no masking or shortening.
         */
        private String cardNo;
        private long applyTime;
        /**
         * Cents as a long: 500000 means 5000.00.
         */
        private long transAmount;
        /**
         * Check with "0".equals(status) and the like, so a null status does not throw.
         */
        private String status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBankType() {
            return bankType;
        }

        public void setBankType(String bankType) {
            this.bankType = bankType;
        }

        public String getBankTypeChinese() {
            return bankTypeChinese;
        }

        public void setBankTypeChinese(String bankTypeChinese) {
            this.bankTypeChinese = bankTypeChinese;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public long getTransAmount() {
            return transAmount;
        }

        public void setTransAmount(long transAmount) {
            this.transAmount = transAmount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
