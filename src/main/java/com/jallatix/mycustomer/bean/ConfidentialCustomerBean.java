/*
 * Holds an int totalCount and a list of entries. Each entry has an id, a buyer user id and nick,
 * create and join times as Strings, and an int status. Unlike the other beans in this package it
 * has no code or message field.
 */
package com.jallatix.mycustomer.bean;

import java.util.List;

public class ConfidentialCustomerBean {
    private int totalCount;
    /**
     * Null until setData is called. The list is kept and returned by reference.
     */
    private List<Data> data;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String buyerUserId;
        private String buyerUserNick;
        /**
         * createTime and joinTime are separate String fields with no parsing or ordering check
         * between them.
         */
        private String createTime;
        private String joinTime;
        /**
         * An int, so it reads 0 until set, and an unset entry cannot be told apart from one whose
         * status is 0.
         */
        private int status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBuyerUserId() {
            return buyerUserId;
        }

        public void setBuyerUserId(String buyerUserId) {
            this.buyerUserId = buyerUserId;
        }

        public String getBuyerUserNick() {
            return buyerUserNick;
        }

        public void setBuyerUserNick(String buyerUserNick) {
            this.buyerUserNick = buyerUserNick;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public void setJoinTime(String joinTime) {
            this.joinTime = joinTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
