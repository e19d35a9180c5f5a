/*
 * Models one page of deposit bill records: code and message, then a DataBean with the total count
 * and this page's records, each a RecordsBean. A paging caller can add up the sizes of the pages
 * it has loaded and compare that sum with total to know when no page is left. Every level is
 * Serializable, so the whole page can travel in an Intent extra.
 */
package com.jallatix.balance.models;

import java.io.Serializable;
import java.util.List;

/**
 * Security deposit bill page: total count and the records (incomeFlag 1 for money in, amounts in cents).
 */
public class BaozhengjinDetailBean implements Serializable {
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
         * The count over all pages, not the size of records; with total 45 and pages of 20, the
         * third page holds the last 5.
         */
        private int total;
        /**
         * Null when never set, so check it before iterating.
         */
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean implements Serializable {
            /**
             * Only 1 marks money in; an unset field reads 0.
             */
            private int incomeFlag;
            /**
             * Cents, so 2500 is 25.00; with incomeFlag 1 it counts as money in.
             */
            private long tradeAmount;
            private String tradeCodeName;
            /**
             * Kept as text here, unlike the long createTime of the invoice list.
             */
            private String createTime;
            private String memo;

            public int getIncomeFlag() {
                return incomeFlag;
            }

            public void setIncomeFlag(int incomeFlag) {
                this.incomeFlag = incomeFlag;
            }

            public long getTradeAmount() {
                return tradeAmount;
            }

            public void setTradeAmount(long tradeAmount) {
                this.tradeAmount = tradeAmount;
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
}
