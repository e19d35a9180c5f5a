/*
 * Holds one response of VIP goods as a status code, a message and a data block with a total and a
 * list of product rows. Getters and setters only store and return references, with no checks or
 * conversions.
 */
package com.jallatix.vip;

import java.io.Serializable;
import java.util.List;

/**
 * A page of VIP goods: totalNum in all; prices in cents.
 */
public class GoodsVipBean implements Serializable {
    /**
     * code reads 0, and message and data read null, until they are set.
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
     * The class is static, so it can be created and serialized without an outer instance. Every
     * nested type implements Serializable, which Java serialization needs in order to write the
     * whole tree.
     */
    public static class DataBean implements Serializable {
        private int totalNum;
        /**
         * The list reference is stored and returned as it is, so callers share it and can change
         * it. It is null until set.
         */
        private List<ProductListBean> productList;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        public static class ProductListBean implements Serializable {
            private String id;
            private String title;
            private String picture2;
            /**
             * Prices and quantities are held as text. Any arithmetic must parse them first and
             * handle null or non-numeric values.
             */
            private String priceType;
            private String sellPrice;
            private String vipPrice;
            private String startNum;
            private String metric;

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

            public String getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(String sellPrice) {
                this.sellPrice = sellPrice;
            }

            public String getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(String vipPrice) {
                this.vipPrice = vipPrice;
            }

            public String getStartNum() {
                return startNum;
            }

            public void setStartNum(String startNum) {
                this.startNum = startNum;
            }

            public String getMetric() {
                return metric;
            }

            public void setMetric(String metric) {
                this.metric = metric;
            }
        }
    }
}
