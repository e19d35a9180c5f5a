/*
 * Holds one page of a product list reply: a code and a message, the total for the state, the count
 * of products that may still be published, and a list of ListBean rows. Each row carries a title,
 * two picture fields, a sale state and an audit state, audit feedback, a translate id, a price
 * type, a long sellPrice, startPrice and endPrice strings, a metric and an update time. The sale
 * state sellFlag is an int while the audit state isaduit is a string, so comparisons must use 1
 * and "1" respectively.
 */
package com.jallatix.enmangment;

import java.util.List;

/**
 * One page of the seller's English products in one state, with the state's total and how many products may still be published. A positive code is an error told by message.
 */
public class ENGoodsListBean {
    /**
     * An unset code reads 0, which is not positive, so it passes a code > 0 error check.
     */
    private int code;
    private String message;
    /**
     * Counts every product in the state, not just this page. At 20 rows a page, a total of 45
     * gives three pages of 20, 20 and 5.
     */
    private int total;
    /**
     * This is a count, not a flag, so 0 means no more products may be published.
     */
    private int publishProductCount;
    /**
     * Stays null until setList is called, so callers should check for null as well as for an empty
     * list.
     */
    private List<ListBean> list;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPublishProductCount() {
        return publishProductCount;
    }

    public void setPublishProductCount(int publishProductCount) {
        this.publishProductCount = publishProductCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String picture;
        private String picture1;
        /** 0 off sale, 1 on sale */
        private int sellFlag;
        /** "0" waiting, "1" passed, "2" refused */
        private String isaduit;
        private String auditingFeedBackReason;
        private String auditingUserRealName;
        /** 6666 marks a product that is being translated */
        private int translateId;
        /**
         * The price type is a string, sellPrice is a long, and startPrice and endPrice are
         * strings. A single price and a price range are therefore read and formatted in different
         * ways.
         */
        private String priceType;
        private long sellPrice;
        private String startPrice;
        private String endPrice;
        private String metric;
        /**
         * The update time is kept as the text received, with no parsing or format check here.
         */
        private String updateTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public int getSellFlag() {
            return sellFlag;
        }

        public void setSellFlag(int sellFlag) {
            this.sellFlag = sellFlag;
        }

        public String getIsaduit() {
            return isaduit;
        }

        public void setIsaduit(String isaduit) {
            this.isaduit = isaduit;
        }

        public String getAuditingFeedBackReason() {
            return auditingFeedBackReason;
        }

        public void setAuditingFeedBackReason(String auditingFeedBackReason) {
            this.auditingFeedBackReason = auditingFeedBackReason;
        }

        public String getAuditingUserRealName() {
            return auditingUserRealName;
        }

        public void setAuditingUserRealName(String auditingUserRealName) {
            this.auditingUserRealName = auditingUserRealName;
        }

        public int getTranslateId() {
            return translateId;
        }

        public void setTranslateId(int translateId) {
            this.translateId = translateId;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getEndPrice() {
            return endPrice;
        }

        public void setEndPrice(String endPrice) {
            this.endPrice = endPrice;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
