/*
 * Models one result page: a code and message, then a data object with a page count and a list of
 * entries. Each entry holds a nickname, main and added content with the added content's time, an
 * explanation, order and product identifiers, a product name, picture strings and a float score.
 * All members are plain fields with getters and setters and no logic, so any value is stored
 * unchanged, null included.
 */
package com.jallatix.models;

import java.util.List;

/** One page of the reviews of a shop. */
public class WordStoreNew {
    private int code;
    private String message;
    /**
     * Null until setData is called, so callers reading getData().getRateList() need a null check
     * first.
     */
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
        /**
         * Reads 0 until set. Nothing in this class ties it to the size of rateList.
         */
        private int pageCount;
        /**
         * Stored and returned as the same reference with no copy, so edits to the returned list
         * change this bean.
         */
        private List<RateListBean> rateList;

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public List<RateListBean> getRateList() {
            return rateList;
        }

        public void setRateList(List<RateListBean> rateList) {
            this.rateList = rateList;
        }

        public static class RateListBean {
            private String nick;
            private String content;
            /**
             * contentAdd and contentAddTime are separate fields, and setting one leaves the other
             * unchanged, so either can be null while the other is set.
             */
            private String contentAdd;
            private String contentAddTime;
            private String explanation;
            private String orderId;
            /**
             * picture, pictureAdd and productPicture are each a single String that this class
             * never parses.
             */
            private String picture;
            private String pictureAdd;
            private String productPicture;
            private String productProperty;
            private String productid;
            private String productname;
            /**
             * Reads 0.0 until set. A float keeps about seven significant digits, so a score such
             * as 4.8 is held as the nearest float, about 4.800000190734863, and should be
             * formatted before display.
             */
            private float rateScore;
            /**
             * Kept as text with no date parsing here, so ordering entries by time means parsing
             * this value first.
             */
            private String ratetime;

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContentAdd() {
                return contentAdd;
            }

            public void setContentAdd(String contentAdd) {
                this.contentAdd = contentAdd;
            }

            public String getContentAddTime() {
                return contentAddTime;
            }

            public void setContentAddTime(String contentAddTime) {
                this.contentAddTime = contentAddTime;
            }

            public String getExplanation() {
                return explanation;
            }

            public void setExplanation(String explanation) {
                this.explanation = explanation;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getPictureAdd() {
                return pictureAdd;
            }

            public void setPictureAdd(String pictureAdd) {
                this.pictureAdd = pictureAdd;
            }

            public String getProductPicture() {
                return productPicture;
            }

            public void setProductPicture(String productPicture) {
                this.productPicture = productPicture;
            }

            public String getProductProperty() {
                return productProperty;
            }

            public void setProductProperty(String productProperty) {
                this.productProperty = productProperty;
            }

            public String getProductid() {
                return productid;
            }

            public void setProductid(String productid) {
                this.productid = productid;
            }

            public String getProductname() {
                return productname;
            }

            public void setProductname(String productname) {
                this.productname = productname;
            }

            public float getRateScore() {
                return rateScore;
            }

            public void setRateScore(float rateScore) {
                this.rateScore = rateScore;
            }

            public String getRatetime() {
                return ratetime;
            }

            public void setRatetime(String ratetime) {
                this.ratetime = ratetime;
            }
        }
    }
}
