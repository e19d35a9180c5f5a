/*
 * Holds the parsed answer for the products of a live room. The outer object carries code and
 * message, DataBeanX a count and a list, and each DataBean is one product. Every level implements
 * Serializable, so the whole answer or any single product can be put into an Intent or Bundle. The
 * classes hold no logic; values go in and out through plain setters and getters.
 */
package com.jallatix.zhibo;

import java.io.Serializable;
import java.util.List;

/** The products of a live room (count and a page of them); liveStatus 1 is the one on show, price in fen, priceType "0" for price on request. */
public class RecommendProBean implements Serializable {
    private int code;
    private String message;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX implements Serializable {
        /**
         * Is kept apart from the list, so it need not match the number of products in data.
         */
        private int count;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Returns null when the answer had no list, so a reader must check before iterating.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {
            private String id;
            private String productId;
            private String title;
            private String serialNumber;
            private String picture;
            /**
             * Is a String, so a check for the price-on-request case must compare with equals("0"),
             * not with ==. When it is "0", the value in price says nothing useful.
             */
            private String priceType;
            /**
             * Is whole fen, so showing it in yuan means dividing by 100. For example, 1999 shows
             * as 19.99.
             */
            private long price;
            /**
             * Is a primitive int that defaults to 0, so an entry without this value reads as not
             * on show.
             */
            private int liveStatus;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSerialNumber() {
                return serialNumber;
            }

            public void setSerialNumber(String serialNumber) {
                this.serialNumber = serialNumber;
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

            public long getPrice() {
                return price;
            }

            public void setPrice(long price) {
                this.price = price;
            }

            public int getLiveStatus() {
                return liveStatus;
            }

            public void setLiveStatus(int liveStatus) {
                this.liveStatus = liveStatus;
            }

        }
    }
}
