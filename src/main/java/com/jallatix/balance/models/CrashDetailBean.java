/*
 * Holds one page of account detail records from a server answer: the outer object carries the
 * overall record count next to this page's list, and each AccountListBean is one trade with its
 * code and text, memo, time, direction and amount. The classes only store values; every field
 * keeps its Java default (0, false or null) until a setter or a parser fills it.
 */
package com.jallatix.balance.models;

import java.io.Serializable;
import java.util.List;

/**
 * Account detail page: totalCount records in all, amounts in cents.
 */
public class CrashDetailBean implements Serializable {
    /**
     * A total over all pages, so it can be larger than accountList.size().
     */
    private int totalCount;
    /**
     * Null until set. The list is stored by reference, and serializing the bean also serializes
     * the list, so the list's runtime class must be Serializable too.
     */
    private List<AccountListBean> accountList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AccountListBean> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<AccountListBean> accountList) {
        this.accountList = accountList;
    }

    public static class AccountListBean implements Serializable {
        private String tradeCodeString;
        private int tradeCode;
        private String memo;
        private long tradeTime;
        /**
         * The direction of the trade is kept here, apart from tradeAmount.
         */
        private boolean incomeFlag;
        /**
         * A long in cents: 12345 is shown as 123.45.
         */
        private long tradeAmount;
        private String accountSource;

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

        public long getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(long tradeTime) {
            this.tradeTime = tradeTime;
        }

        public boolean isIncomeFlag() {
            return incomeFlag;
        }

        public void setIncomeFlag(boolean incomeFlag) {
            this.incomeFlag = incomeFlag;
        }

        public long getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(long tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public String getAccountSource() {
            return accountSource;
        }

        public void setAccountSource(String accountSource) {
            this.accountSource = accountSource;
        }
    }
}
