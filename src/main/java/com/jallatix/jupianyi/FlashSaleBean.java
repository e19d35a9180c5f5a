/*
 * Holds the flash-sale answer in three nested levels. The top level has a status code and message,
 * DataBean has a total and a product list, and each ProductListBean is one product. Every getter
 * and setter stores or returns its field as it is, with no checks or conversions. A caller walking
 * getData().getProductList() must therefore allow for a null at either step when the field was
 * never set.
 */
package com.jallatix.jupianyi;

import java.util.List;

/**
 * Answer of the flash sale product request.
 */
public class FlashSaleBean {
    /**
     * An int, so it reads 0 when never set; nothing here marks which values mean success.
     */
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

    /**
     * Wraps the product page. Its total and its list are set separately, and nothing here makes
     * total agree with the list's size.
     */
    public static class DataBean {
        private int total;
        /**
         * The getter returns the held list itself, so changes made through it show in this bean.
         */
        private List<ProductListBean> productList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * One flash-sale product. Prices stay strings, and counts and time are primitives that
         * default to 0 or false when unset.
         */
        public static class ProductListBean {
            private String pid;
            private String title;
            private String picture;
            /**
             * Kept as text like oriPrice, so any arithmetic or comparison needs parsing by the
             * caller first.
             */
            private String price;
            private String oriPrice;
            private String metric;
            private String marketingTitle;
            /**
             * goodsNum and hasBuyNum are independent ints; nothing here keeps hasBuyNum at or
             * below goodsNum.
             */
            private int goodsNum;
            private int hasBuyNum;
            /**
             * A long with no unit fixed here; 0 when never set.
             */
            private long startTime;
            private boolean living;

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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getOriPrice() {
                return oriPrice;
            }

            public void setOriPrice(String oriPrice) {
                this.oriPrice = oriPrice;
            }

            public String getMetric() {
                return metric;
            }

            public void setMetric(String metric) {
                this.metric = metric;
            }

            public String getMarketingTitle() {
                return marketingTitle;
            }

            public void setMarketingTitle(String marketingTitle) {
                this.marketingTitle = marketingTitle;
            }

            public int getGoodsNum() {
                return goodsNum;
            }

            public void setGoodsNum(int goodsNum) {
                this.goodsNum = goodsNum;
            }

            public int getHasBuyNum() {
                return hasBuyNum;
            }

            public void setHasBuyNum(int hasBuyNum) {
                this.hasBuyNum = hasBuyNum;
            }

            public long getStartTime() {
                return startTime;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public boolean isLiving() {
                return living;
            }

            public void setLiving(boolean living) {
                this.living = living;
            }
        }
    }
}
