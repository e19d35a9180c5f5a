/*
 * Holds one page of list entries together with a separately stored total count. Each entry is a
 * flat bean of twelve strings with no nested parts and no conversion. Unlike crowdDetail, neither
 * class implements Serializable, so these objects cannot be passed as a Serializable extra as they
 * stand.
 */
package com.jallatix.crowdfunding.model;

import java.util.List;

/** A page of crowdfunding campaigns and their total (prices and amounts in fen). */
public class crowdfuningModel {
    /**
     * totalnum is stored apart from the list, and nothing here ties it to the list's size; it
     * reads 0 when never set.
     */
    private int totalnum;
    /**
     * The getter returns this same list object, so changes a caller makes to it show in the model;
     * it is null until set.
     */
    private List<CrowdfundingProductListBean> crowdfundingProductList;

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public List<CrowdfundingProductListBean> getCrowdfundingProductList() {
        return crowdfundingProductList;
    }

    public void setCrowdfundingProductList(List<CrowdfundingProductListBean> crowdfundingProductList) {
        this.crowdfundingProductList = crowdfundingProductList;
    }

    /**
     * Has the same twelve fields as crowdDetail.ProductZcBean but not addRange, so a field added
     * to one class is not present in the other unless added there too.
     */
    public static class CrowdfundingProductListBean {
        private String id;
        private String userId;
        private String title;
        private String picture;
        private String metric;
        private String price;
        private String startNum;
        private String amount;
        private String crowdfunding;
        /**
         * crowdfundingStatus is a String here as well, so state checks need equals rather than ==.
         */
        private String crowdfundingStatus;
        private String startTime;
        private String endTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStartNum() {
            return startNum;
        }

        public void setStartNum(String startNum) {
            this.startNum = startNum;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCrowdfunding() {
            return crowdfunding;
        }

        public void setCrowdfunding(String crowdfunding) {
            this.crowdfunding = crowdfunding;
        }

        public String getCrowdfundingStatus() {
            return crowdfundingStatus;
        }

        public void setCrowdfundingStatus(String crowdfundingStatus) {
            this.crowdfundingStatus = crowdfundingStatus;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

    }
}
