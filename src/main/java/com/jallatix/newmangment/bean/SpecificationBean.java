/*
 * Holds one specification value as plain data in the nested ValuesBean; the outer class has no
 * members of its own.
 */
package com.jallatix.newmangment.bean;

public class SpecificationBean {

    public static class ValuesBean {
        /**
         * property, price and stock start as empty strings, so a fresh bean reads "" rather than
         * null for them, while picture starts as null. Any setter can still store null.
         */
        private String property = "";
        private String picture;
        private String price = "";
        private String stock = "";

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

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }
    }
}
