/*
 * Holds a product-list answer: a status code and message, a thread count, and a list of product
 * entries, each with an id, title, picture, price fields, freight and two times. The class has
 * only getters and setters, so nothing is checked or converted. Unset ints and longs read as 0,
 * and unset strings and lists read as null.
 */
package com.jallatix.smallprogram.model;

import java.util.List;

public class SmallProductBean {
    private int code;
    private String message;
    /**
     * Kept apart from the list; nothing here keeps it equal to the size of common.
     */
    private int threadSum;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<CommonBean> common;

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

    public int getThreadSum() {
        return threadSum;
    }

    public void setThreadSum(int threadSum) {
        this.threadSum = threadSum;
    }

    public List<CommonBean> getCommon() {
        return common;
    }

    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

    /**
     * Static nested, so entries can be created without an outer SmallProductBean.
     */
    public static class CommonBean {
        private String id;
        private String title;
        private String picture;
        /**
         * Price type, price and freight are strings, so any number parsing is left to whoever
         * reads them.
         */
        private String priceType;
        private String sellPrice;
        private String freight;
        /**
         * The two times are the only long fields in an entry; either reads as 0 if it was never
         * set.
         */
        private long updateTime;
        private long creatTime;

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

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(long creatTime) {
            this.creatTime = creatTime;
        }
    }
}
