/*
 * Carries one page of buyer purchase requests. total counts the requests across all pages, while
 * buyerPurchaseList holds only this page, so the two match only when everything fits on one page.
 * Each entry is a short summary with three separate picture fields and a createTime held as text.
 */
package com.jallatix.enyiwugou.Model;

import java.util.List;

/**
 * One page of buyers' requests for quotation (RFQ) with the total count.
 */
public class RFQBean {
    /**
     * A count across all pages, not the list's size. For example, a total of 45 read ten at a time
     * takes five requests, and the last list holds five entries.
     */
    private int total;
    /**
     * Stays null until it is set.
     */
    private List<BuyerPurchaseListBean> buyerPurchaseList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BuyerPurchaseListBean> getBuyerPurchaseList() {
        return buyerPurchaseList;
    }

    public void setBuyerPurchaseList(List<BuyerPurchaseListBean> buyerPurchaseList) {
        this.buyerPurchaseList = buyerPurchaseList;
    }

    /**
     * One request summary. The id is text.
     */
    public static class BuyerPurchaseListBean {
        private String id;
        private String title;
        private String introduction;
        /** yyyyMMddHHmmss */
        private String createTime;
        /**
         * Three pictures kept as separate fields rather than a list. Code that shows them reads
         * each getter by name, and a field that was never set is null.
         */
        private String picture;
        private String picture2;
        private String picture3;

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

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public String getPicture3() {
            return picture3;
        }

        public void setPicture3(String picture3) {
            this.picture3 = picture3;
        }
    }
}
