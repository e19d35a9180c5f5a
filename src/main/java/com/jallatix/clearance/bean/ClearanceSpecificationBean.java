/*
 * Holds one specification group: a name and its list of values. Each value has its property text,
 * picture, prices and stock.
 */
package com.jallatix.clearance.bean;

import java.util.List;

/**
 * One specification group of a clearance product (name and values), as sent in sellPropertyJson.
 */
public class ClearanceSpecificationBean {
    private String name;
    /**
     * The values keep the order in which they were set, and a property may repeat, since nothing
     * here checks for duplicates.
     */
    private List<ValuesBean> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    public static class ValuesBean {
        private String property;
        /**
         * picture belongs to each value, so each option can carry its own image.
         */
        private String picture;
        /**
         * price, vipPrice and stock are strings, unlike the long prices of
         * ClearanceProductDetailEditBean.PriceListBean. They need parsing and may be empty or
         * null.
         */
        private String price;
        private String vipPrice;
        private String stock;

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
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

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }
    }
}
