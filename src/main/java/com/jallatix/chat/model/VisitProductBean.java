/*
 * Holds a response as three plain properties: a numeric code, a message and a DataBean that
 * carries the page. DataBean holds the total count and a list of CommonBean rows, one per visited
 * product. Every member is a field whose getter and setter return or store it as given, with no
 * checks, copies or derived values. A null list or a zero total therefore passes through
 * unchanged, and callers must test for them.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * One page of the products a chat partner visited, with the total count.
 */
public class VisitProductBean {
    /**
     * The code is stored as given; nothing here checks it or ties it to message.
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

    public static class DataBean {
        /**
         * total counts all products, not this page, so it can be larger than the size of common;
         * it reads 0 if never set.
         */
        private int total;
        /**
         * Stays null until setCommon runs, and the getter returns the same list object, so changes
         * made through it reach this bean.
         */
        private List<CommonBean> common;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<CommonBean> getCommon() {
            return common;
        }

        public void setCommon(List<CommonBean> common) {
            this.common = common;
        }

        public static class CommonBean {
            private String dataSource;
            private String id;
            private String priceType;
            /**
             * sellPrice is a long while startPrice and endPrice are strings, so a range must be
             * parsed before it can be compared with sellPrice.
             */
            private long sellPrice;
            private String startPrice;
            private String endPrice;
            private String picture1;
            private String title;
            /**
             * visitTime is kept as a string with no fixed format; ListSort compares it as a number
             * when it parses as one and as text otherwise.
             */
            private String visitTime;

            public String getDataSource() {
                return dataSource;
            }

            public void setDataSource(String dataSource) {
                this.dataSource = dataSource;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public long getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(long sellPrice) {
                this.sellPrice = sellPrice;
            }

            public String getStartPrice() {
                return startPrice;
            }

            public void setStartPrice(String startPrice) {
                this.startPrice = startPrice;
            }

            public String getEndPrice() {
                return endPrice;
            }

            public void setEndPrice(String endPrice) {
                this.endPrice = endPrice;
            }

            public String getPicture1() {
                return picture1;
            }

            public void setPicture1(String picture1) {
                this.picture1 = picture1;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVisitTime() {
                return visitTime;
            }

            public void setVisitTime(String visitTime) {
                this.visitTime = visitTime;
            }

        }
    }
}
