/*
 * Holds a result with a string status code, a message and a DataBean that carries a total count
 * next to a list of product entries. Each entry has an id, title, picture, price type, price, like
 * count and like flag. Accessors only store and return fields, with no checks and no copies of the
 * list.
 */
package com.jallatix.weike.data;

import java.util.List;

public class ShareLibraryBean {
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
         * Stored independently of productList, so it may differ from productList.size(); reading
         * it does not give the list length.
         */
        private int totalNum;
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

        /**
         * Unlike ShareListBean's ProductListBean, which keeps id and price as strings, this type
         * keeps id as int and price as long, so the two item types cannot be swapped without
         * converting.
         */
        public static class ProductListBean {
            private int id;
            private String title;
            private String picture1;
            private String priceType;
            /**
             * A long with no unit or scale stated here; priceType is a separate free string beside
             * it and nothing ties the two together.
             */
            private long price;
            private int likeNum;
            private boolean like;

            public int getId() {
                return id;
            }

            public void setId(int id) {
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

            public int getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(int likeNum) {
                this.likeNum = likeNum;
            }

            /**
             * The boolean property is named like, so its getter takes the is-prefix form isLike
             * rather than getLike.
             */
            public boolean isLike() {
                return like;
            }

            public void setLike(boolean like) {
                this.like = like;
            }
        }
    }
}
