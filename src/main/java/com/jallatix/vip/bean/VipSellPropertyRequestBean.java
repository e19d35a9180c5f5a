/*
 * Shapes one sale property for sending: a name and a list of ValuesBean, each value carrying its
 * own price fields. Unlike VipProductDetailBean, prices here are text and the VIP prices sit in a
 * map rather than a list. Converting between the two means parsing each string and turning each
 * map entry into a list item.
 */
package com.jallatix.vip.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A sale property sent with a VIP product: its name and its values, each with its price, its VIP
 * prices (by VIP level id), picture and barcode.
 */
public class VipSellPropertyRequestBean implements Serializable {
    private String name;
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

    public static class ValuesBean implements Serializable {
        private String property;
        /**
         * Text, not a number, so an empty or non-numeric string is stored as it is.
         */
        private String price;
        private String picture;
        private String barcode;
        /**
         * Public, so it can be changed directly as well as through setCustomVIPPrice. A map holds
         * one price per key, so putting the same level id twice keeps only the last price.
         */
        public Map<String, String> customVIPPrice;

        public String getProperty() {
            return property;
        }

        public void setProperty(String property) {
            this.property = property;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public Map<String, String> getCustomVIPPrice() {
            return customVIPPrice;
        }

        public void setCustomVIPPrice(Map<String, String> customVIPPrice) {
            this.customVIPPrice = customVIPPrice;
        }
    }
}
