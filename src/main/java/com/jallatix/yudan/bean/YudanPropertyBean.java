/*
 * Holds a server reply about one product's sellable options: a status code and message around a
 * data block with stock, pricing mode, unit, SKU combinations, sell properties and quantity price
 * tiers. The price tier list uses the same type that YudanDBUtils.getUnitPrice reads to pick a
 * unit price for a given quantity.
 */
package com.jallatix.yudan.bean;

import com.jallatix.models.productModel;

import java.util.List;

public class YudanPropertyBean {

    /**
     * Status code of the reply; message carries its text and data the payload.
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


    /**
     * Payload of the reply; every field is a plain value with a getter and setter and no checks.
     */
    public static class DataBean {

        private SaleMethodBean saleMethod;

        /**
         * Stock count held as a plain int; no unit conversion is applied to it here.
         */
        private int inventoryNum;
        private String priceType;
        private String unit;
        /**
         * SKU entries describing each combination of property values.
         */
        private List<productModel.DetailBean.ProductPropertySkuBoListBean> productPropertySkuBoList;
        /**
         * Property groups from which a variant is chosen.
         */
        private List<productModel.PropertyListBean> productSellPropertyList;
        /**
         * Quantity tiers with start number, end number and sell price; getUnitPrice handles lists
         * of one, two or three tiers and yields 0 for any other size.
         */
        private List<productModel.SdiProductsPriceListBean> productsPriceList;

        public SaleMethodBean getSaleMethod() {
            return saleMethod;
        }

        public void setSaleMethod(SaleMethodBean saleMethod) {
            this.saleMethod = saleMethod;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public int getInventoryNum() {
            return inventoryNum;
        }

        public void setInventoryNum(int inventoryNum) {
            this.inventoryNum = inventoryNum;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public List<productModel.DetailBean.ProductPropertySkuBoListBean> getProductPropertySkuBoList() {
            return productPropertySkuBoList;
        }

        public void setProductPropertySkuBoList(List<productModel.DetailBean.ProductPropertySkuBoListBean> productPropertySkuBoList) {
            this.productPropertySkuBoList = productPropertySkuBoList;
        }

        public List<productModel.PropertyListBean> getProductSellPropertyList() {
            return productSellPropertyList;
        }

        public void setProductSellPropertyList(List<productModel.PropertyListBean> productSellPropertyList) {
            this.productSellPropertyList = productSellPropertyList;
        }

        public List<productModel.SdiProductsPriceListBean> getProductsPriceList() {
            return productsPriceList;
        }

        public void setProductsPriceList(List<productModel.SdiProductsPriceListBean> productsPriceList) {
            this.productsPriceList = productsPriceList;
        }


        /**
         * Declared as a non-static inner class, so each instance belongs to an enclosing DataBean
         * object.
         */
        public class SaleMethodBean {
            private String metric;
            private String salesUnit;
            /**
             * Conversion between metric and sales unit, kept as text and never parsed in this
             * class.
             */
            private String unitConversion;

            public String getMetric() {
                return metric;
            }

            public void setMetric(String metric) {
                this.metric = metric;
            }

            public String getSalesUnit() {
                return salesUnit;
            }

            public void setSalesUnit(String salesUnit) {
                this.salesUnit = salesUnit;
            }

            public String getUnitConversion() {
                return unitConversion;
            }

            public void setUnitConversion(String unitConversion) {
                this.unitConversion = unitConversion;
            }
        }
    }
}
