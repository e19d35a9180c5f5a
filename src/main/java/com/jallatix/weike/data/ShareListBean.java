/*
 * Holds a result with a string status code, a message and a DataBean wrapping one list of product
 * entries. Each entry is four strings: id, title, picture and price. There is no count field, so
 * the only size available is the list's own, and accessors just store and return their fields.
 */
package com.jallatix.weike.data;

import java.util.List;

public class ShareListBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
         * Null until set; the getter returns the stored list itself, so changes made through it
         * are seen by this bean.
         */
        private List<ProductListBean> productList;

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        public static class ProductListBean {
            private String id;
            private String title;
            private String picture1;
            /**
             * Kept as text, so any arithmetic or comparison on it needs parsing first, and a null
             * or non-numeric value is left to the caller.
             */
            private String price;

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

            public String getPicture1() {
                return picture1;
            }

            public void setPicture1(String picture1) {
                this.picture1 = picture1;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
