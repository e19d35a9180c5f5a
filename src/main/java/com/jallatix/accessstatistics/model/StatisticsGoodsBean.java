/*
 * Nests the product list two levels deep: the reply holds data, data holds productDetail, and each
 * ProductDetailBean is one product with its id, title, picture and four view counts. Every count
 * is an int that reads 0 until set, so a product with no views and one whose counts were never
 * filled look alike. The classes only store values and compute nothing.
 */
package com.jallatix.accessstatistics.model;

import java.util.List;

/**
 * Page views of the shop's goods for a period, one row per product: pc, wap, app and total views. code 0 means success.
 */
public class StatisticsGoodsBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * May be null as well as empty when a period has no products, so reading code should
         * handle both.
         */
        private List<ProductDetailBean> productDetail;

        public List<ProductDetailBean> getProductDetail() {
            return productDetail;
        }

        public void setProductDetail(List<ProductDetailBean> productDetail) {
            this.productDetail = productDetail;
        }

        public static class ProductDetailBean {
            private int productId;
            private String title;
            private String picture;
            /**
             * The three channel counts are stored apart from pv; nothing here keeps pv equal to
             * their sum, so setting pcPv 3, wapPv 2 and appPv 1 leaves pv at 0 until setPv is
             * called.
             */
            private int pcPv;
            private int wapPv;
            private int appPv;
            private int pv;

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getPcPv() {
                return pcPv;
            }

            public void setPcPv(int pcPv) {
                this.pcPv = pcPv;
            }

            public int getWapPv() {
                return wapPv;
            }

            public void setWapPv(int wapPv) {
                this.wapPv = wapPv;
            }

            public int getAppPv() {
                return appPv;
            }

            public void setAppPv(int appPv) {
                this.appPv = appPv;
            }

            public int getPv() {
                return pv;
            }

            public void setPv(int pv) {
                this.pv = pv;
            }
        }
    }
}
