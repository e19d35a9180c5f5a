/*
 * Describes orders as serializable holders. The outer class has no fields of its own and serves as
 * the namespace for ResultlistBean, which pairs an orderId with a list of DetailsBean line items.
 * Every accessor just reads or assigns a field, so values arrive and leave exactly as set, with no
 * parsing or checks.
 */
package com.jallatix.buyerorder.model;

import java.io.Serializable;
import java.util.List;

public class DingDanBean implements Serializable {

    /**
     * A static nested class keeps no hidden reference to a DingDanBean instance, so it can be
     * created and serialized on its own; every field it holds must be serializable for writeObject
     * to succeed.
     */
    public static class ResultlistBean implements Serializable {
        private List<DingDanBean.ResultlistBean.DetailsBean> details;
        private String orderId;

        public List<DingDanBean.ResultlistBean.DetailsBean> getDetails() {
            return details;
        }

        /**
         * Stores the given list reference itself, so later edits to that list show through
         * getDetails; a list type that is not serializable makes serializing this bean throw
         * NotSerializableException.
         */
        public void setDetails(List<DingDanBean.ResultlistBean.DetailsBean> details) {
            this.details = details;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public static class DetailsBean implements Serializable {
            private String productProperty;
            private String productImage;
            private String productName;
            /**
             * quantity and sellUnitPrice are text. For example, "2" and "5" must be parsed to 2
             * and 5 before multiplying to get 10; joining them as strings gives "25".
             */
            private String quantity;
            private String sellUnitPrice;
            private String remark;
            private String productXy;
            /**
             * Each line item carries its own orderId besides ResultlistBean's; no code here keeps
             * the two equal.
             */
            private String orderId;
            private String productId;

            public String getProductProperty() {
                return productProperty;
            }

            public void setProductProperty(String productProperty) {
                this.productProperty = productProperty;
            }

            public String getProductImage() {
                return productImage;
            }

            public void setProductImage(String productImage) {
                this.productImage = productImage;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSellUnitPrice() {
                return sellUnitPrice;
            }

            public void setSellUnitPrice(String sellUnitPrice) {
                this.sellUnitPrice = sellUnitPrice;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getProductXy() {
                return productXy;
            }

            public void setProductXy(String productXy) {
                this.productXy = productXy;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }
        }
    }
}
