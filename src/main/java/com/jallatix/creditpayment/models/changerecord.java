/*
 * Plain data holder with no logic. The outer object pairs a list of PageBean records with an
 * integer count, and PageBean stores a dozen values for one record. Every PageBean value is a
 * String, fee and times included, so any parsing or arithmetic is up to the caller; each getter
 * returns exactly what its setter last stored.
 */
package com.jallatix.creditpayment.models;

import java.util.List;

/** One page of credit-payment records. */
public class changerecord {
    /**
     * null until setPage is called; callers should check before iterating.
     */
    private List<PageBean> page;
    /**
     * Defaults to 0 until set; nothing here ties it to the size of page.
     */
    private int totalCount;

    public List<PageBean> getPage() {
        return page;
    }

    /**
     * The list reference itself is stored, so later changes to the caller's list show through
     * getPage.
     */
    public void setPage(List<PageBean> page) {
        this.page = page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One record; every field starts null until its setter is called.
     */
    public static class PageBean {
        private String type;
        private String status;
        private String shopContacter;
        private String shopUserId;
        private String receiverName;
        private String receiverUserId;
        private String photo;
        /**
         * Kept as text, so it must be parsed before any arithmetic.
         */
        private String sellFee;
        /**
         * All four time fields are plain strings whose format this class does not check or
         * convert.
         */
        private String createTime;
        private String updateTime;
        private String expectedTime;
        private String payTime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getShopContacter() {
            return shopContacter;
        }

        public void setShopContacter(String shopContacter) {
            this.shopContacter = shopContacter;
        }

        public String getShopUserId() {
            return shopUserId;
        }

        public void setShopUserId(String shopUserId) {
            this.shopUserId = shopUserId;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverUserId() {
            return receiverUserId;
        }

        public void setReceiverUserId(String receiverUserId) {
            this.receiverUserId = receiverUserId;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getSellFee() {
            return sellFee;
        }

        public void setSellFee(String sellFee) {
            this.sellFee = sellFee;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getExpectedTime() {
            return expectedTime;
        }

        public void setExpectedTime(String expectedTime) {
            this.expectedTime = expectedTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }
    }
}
