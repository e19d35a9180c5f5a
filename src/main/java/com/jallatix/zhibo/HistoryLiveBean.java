/*
 * Holds a response envelope: a numeric code and message around a DataBean, whose list holds
 * LiveInfoBean records and whose liveTotalNum is a separate count kept beside that list.
 */
package com.jallatix.zhibo;

import java.util.List;

/** A page of a shop's past broadcasts and their total. */
public class HistoryLiveBean {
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
         * Set apart from historyList, and nothing here ties it to that list's size, so it can be
         * larger than the entries held.
         */
        private int liveTotalNum;
        /**
         * Null until set. setHistoryList keeps the caller's list reference itself, so later
         * changes to that list show through getHistoryList.
         */
        private List<LiveInfoBean> historyList;

        public int getLiveTotalNum() {
            return liveTotalNum;
        }

        public void setLiveTotalNum(int liveTotalNum) {
            this.liveTotalNum = liveTotalNum;
        }

        public List<LiveInfoBean> getHistoryList() {
            return historyList;
        }

        public void setHistoryList(List<LiveInfoBean> historyList) {
            this.historyList = historyList;
        }

    }
}
