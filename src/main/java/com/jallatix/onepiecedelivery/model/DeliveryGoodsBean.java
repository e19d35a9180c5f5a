/*
 * Holds a goods list response: a status code, a message, a threadSum count and a list of GoodsList
 * entries, each describing one product with its price strings, picture, ids, title and sell flag.
 * All members are plain getters and setters with no checks or conversions, so values come back
 * exactly as they were set.
 */
package com.jallatix.onepiecedelivery.model;

import java.util.List;

public class DeliveryGoodsBean {

    /**
     * An int left unset reads as 0.
     */
    private int code;
    /**
     * Stored and returned unchanged; nothing in this class derives it from the list.
     */
    private int threadSum;
    private String message;
    /**
     * Stays null until it is set, and getList returns null in that case, so callers must check
     * before iterating.
     */
    private List<GoodsList> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GoodsList> getList() {
        return list;
    }

    public void setList(List<GoodsList> list) {
        this.list = list;
    }

    public int getThreadSum() {
        return threadSum;
    }

    public void setThreadSum(int threadSum) {
        this.threadSum = threadSum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Static nested so it can be created without an outer DeliveryGoodsBean.
     */
    public static class GoodsList {

        /**
         * Every price field here is a String, unlike the long VIP prices used by the edit dialog,
         * so any arithmetic needs parsing first.
         */
        private String minPrice;
        private String originalMinPrice;
        private String originalMaxPrice;
        /**
         * The range fields are kept next to the min and max values as separate strings; nothing
         * here keeps them consistent with each other.
         */
        private String originalPriceRange;
        private String priceRange;
        private String picture;
        private String productId;
        private String productTitle;
        private String userId;
        /**
         * Held as a String rather than a boolean, so its accepted values are not checked here.
         */
        private String sellFlag;

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }

        public String getOriginalMinPrice() {
            return originalMinPrice;
        }

        public void setOriginalMinPrice(String originalMinPrice) {
            this.originalMinPrice = originalMinPrice;
        }

        public String getOriginalMaxPrice() {
            return originalMaxPrice;
        }

        public void setOriginalMaxPrice(String originalMaxPrice) {
            this.originalMaxPrice = originalMaxPrice;
        }

        public String getOriginalPriceRange() {
            return originalPriceRange;
        }

        public void setOriginalPriceRange(String originalPriceRange) {
            this.originalPriceRange = originalPriceRange;
        }

        public String getPriceRange() {
            return priceRange;
        }

        public void setPriceRange(String priceRange) {
            this.priceRange = priceRange;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSellFlag() {
            return sellFlag;
        }

        public void setSellFlag(String sellFlag) {
            this.sellFlag = sellFlag;
        }
    }
}
