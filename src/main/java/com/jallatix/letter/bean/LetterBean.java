/*
 * Carries a response envelope in three parts: an int code, a DataBean payload and a String
 * message. The payload pairs totalCount with dataList, a List of DataList records. Each record
 * holds only strings: ids, buyer and product details, contact emails and the seller's feedback. No
 * method validates or derives anything, so every getter returns exactly what the matching setter
 * last stored, and absent values stay null or 0.
 */
package com.jallatix.letter.bean;

import java.util.List;

/**
 * One page of the inquiry letters of the shop, with the total count.
 */
public class LetterBean {
    /**
     * Nothing here links code to data, so data may be null whatever status code is held.
     */
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * One letter row: every field is a String, ids and createTime included, so any numeric or date
     * meaning is left to the caller.
     */
    public static class DataList {
        private String id;
        private String buyerUserName;
        private String createTime;
        private String countrySource;
        private String productName;
        private String content;
        private String email;
        private String productPicture;
        private String sellerFeedback;
        private String userId;
        private String productId;
        private String shopEmail;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBuyerUserName() {
            return buyerUserName;
        }

        public void setBuyerUserName(String buyerUserName) {
            this.buyerUserName = buyerUserName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCountrySource() {
            return countrySource;
        }

        public void setCountrySource(String countrySource) {
            this.countrySource = countrySource;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getProductPicture() {
            return productPicture;
        }

        public void setProductPicture(String productPicture) {
            this.productPicture = productPicture;
        }

        public String getSellerFeedback() {
            return sellerFeedback;
        }

        public void setSellerFeedback(String sellerFeedback) {
            this.sellerFeedback = sellerFeedback;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getShopEmail() {
            return shopEmail;
        }

        public void setShopEmail(String shopEmail) {
            this.shopEmail = shopEmail;
        }

    }

    public static class DataBean {
        /**
         * Kept apart from dataList.size(); nothing here keeps the two equal.
         */
        private int totalCount;
        /**
         * Null until set. The getter hands out the stored list itself, so changes made through it
         * show in this bean.
         */
        private List<DataList> dataList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<DataList> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataList> dataList) {
            this.dataList = dataList;
        }

    }
}
