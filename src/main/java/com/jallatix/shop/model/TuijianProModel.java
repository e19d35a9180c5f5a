/*
 * Holds a list of recommended products under a code, a message and a DataBean. Each
 * RecommendListBean carries display data (id, title, picture2), pricing data and one boolean flag.
 * No method converts or validates anything, so formatting prices or choosing which price to show
 * is left to callers.
 */
package com.jallatix.shop.model;

import java.util.List;

public class TuijianProModel {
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

    public static class DataBean {
        private List<RecommendListBean> recommendList;

        public List<RecommendListBean> getRecommendList() {
            return recommendList;
        }

        public void setRecommendList(List<RecommendListBean> recommendList) {
            this.recommendList = recommendList;
        }

        public static class RecommendListBean {
            private String id;
            private String title;
            private String picture2;
            /**
             * priceType is a String and productMode is an int. Neither is interpreted in this
             * class, and productMode reads 0 until set.
             */
            private String priceType;
            private int productMode;
            /**
             * sellPrice and vipPrice are longs that read 0 if never set, while facePrice is a
             * String. A caller comparing the prices must parse facePrice first, and a price of 0
             * cannot be told apart from a missing one.
             */
            private long sellPrice;
            private long vipPrice;
            private String facePrice;
            /**
             * startNumber and metric are Strings kept exactly as given to their setters, so they
             * can be joined for display without parsing.
             */
            private String startNumber;
            private String metric;
            private boolean goodLabel;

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

            public String getPicture2() {
                return picture2;
            }

            public void setPicture2(String picture2) {
                this.picture2 = picture2;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public int getProductMode() {
                return productMode;
            }

            public void setProductMode(int productMode) {
                this.productMode = productMode;
            }

            public long getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(long sellPrice) {
                this.sellPrice = sellPrice;
            }

            public long getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(long vipPrice) {
                this.vipPrice = vipPrice;
            }

            public String getFacePrice() {
                return facePrice;
            }

            public void setFacePrice(String facePrice) {
                this.facePrice = facePrice;
            }

            public String getStartNumber() {
                return startNumber;
            }

            public void setStartNumber(String startNumber) {
                this.startNumber = startNumber;
            }

            public String getMetric() {
                return metric;
            }

            public void setMetric(String metric) {
                this.metric = metric;
            }

            /**
             * The boolean getter uses the is prefix and returns false until setGoodLabel(true) is
             * called.
             */
            public boolean isGoodLabel() {
                return goodLabel;
            }

            public void setGoodLabel(boolean goodLabel) {
                this.goodLabel = goodLabel;
            }
        }
    }
}
