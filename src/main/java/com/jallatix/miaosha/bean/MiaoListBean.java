/*
 * Holds the total count of the seller's seckill entries and one page of them. Each entry carries
 * an id, pid, title, picture, state, two reasons, two top-slot values and three timestamps. The
 * class has getters and setters only, and the list is stored as passed and stays null, not empty,
 * until set, so callers should null-check it before iterating. totalCount is separate from
 * list.size(), and nothing here keeps the two in step.
 */
package com.jallatix.miaosha.bean;

import java.util.List;

/**
 * Answer of the seller's seckill entries: total and one page.
 */
public class MiaoListBean {
    private int totalCount;
    private List<ListBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The entry id is a long, while pid is held as text.
         */
        private long id;
        private String pid;
        private String title;
        private String picture;
        /**
         * The state is free text, and no values are checked here.
         */
        private String status;
        private String reason;
        /**
         * reason and offshelvesReason are separate texts, and both are null until set.
         */
        private String offshelvesReason;
        /**
         * juTop and juTopPayment are ints that read 0 when unset.
         */
        private int juTop;
        private int juTopPayment;
        /**
         * The three times are longs that are 0 when unset; nothing here fixes their unit or zone.
         */
        private long startTime;
        private long endTime;
        private long updateTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getOffshelvesReason() {
            return offshelvesReason;
        }

        public void setOffshelvesReason(String offshelvesReason) {
            this.offshelvesReason = offshelvesReason;
        }

        public int getJuTop() {
            return juTop;
        }

        public void setJuTop(int juTop) {
            this.juTop = juTop;
        }

        public int getJuTopPayment() {
            return juTopPayment;
        }

        public void setJuTopPayment(int juTopPayment) {
            this.juTopPayment = juTopPayment;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
