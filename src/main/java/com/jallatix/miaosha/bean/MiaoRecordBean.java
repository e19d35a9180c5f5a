/*
 * Wraps the permission records in three levels: the code and message, a data object, and its list
 * of records with amount, trade time and end time. A record is reached through
 * getData().getList(), and either step may return null when never set.
 */
package com.jallatix.miaosha.bean;

import java.util.List;

/**
 * Answer of the seckill permission records.
 */
public class MiaoRecordBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * The amount is an int, unlike the long times beside it, and it is 0 when unset.
             */
            private int tradeAmount;
            private long tradeTime;
            private long endTime;

            public int getTradeAmount() {
                return tradeAmount;
            }

            public void setTradeAmount(int tradeAmount) {
                this.tradeAmount = tradeAmount;
            }

            public long getTradeTime() {
                return tradeTime;
            }

            public void setTradeTime(long tradeTime) {
                this.tradeTime = tradeTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }
        }
    }
}
