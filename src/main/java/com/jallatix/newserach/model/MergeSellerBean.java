/*
 * Carries a merged seller search result as plain data: an int code and a DataBean that holds a
 * count and a resultmap list of sellers. Each seller entry has a shop id, a name, a picture URL, a
 * product count and a short product list. Members are bare getters and setters with no defaults.
 */
package com.jallatix.newserach.model;

import java.util.List;

/**
 * Goods search merged by seller: count sellers in all and one page of them, each with the
 * number of matching products and up to three of them.
 */
public class MergeSellerBean {
    /**
     * An int, so a missing code reads as 0.
     */
    private int code;
    private DataBean data;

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

    public static class DataBean {
        private int count;
        /**
         * Returned as stored, with no empty-list default unlike
         * ShopsBean.getAdShopTreoughTrainList, so check it for null before iterating.
         */
        private List<ResultmapBean> resultmap;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ResultmapBean> getResultmap() {
            return resultmap;
        }

        public void setResultmap(List<ResultmapBean> resultmap) {
            this.resultmap = resultmap;
        }

        public static class ResultmapBean {
            private String shopId;
            private String shopName;
            private String pictureUrlA;
            /**
             * Kept apart from productByShopBeanList; read the product count from this field,
             * because that list may hold fewer entries.
             */
            private int productNum;
            private List<ProductByShopBeanListBean> productByShopBeanList;

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getPictureUrlA() {
                return pictureUrlA;
            }

            public void setPictureUrlA(String pictureUrlA) {
                this.pictureUrlA = pictureUrlA;
            }

            public int getProductNum() {
                return productNum;
            }

            public void setProductNum(int productNum) {
                this.productNum = productNum;
            }

            public List<ProductByShopBeanListBean> getProductByShopBeanList() {
                return productByShopBeanList;
            }

            public void setProductByShopBeanList(List<ProductByShopBeanListBean> productByShopBeanList) {
                this.productByShopBeanList = productByShopBeanList;
            }

            /**
             * Has the same two fields as ShopsBean.ResultlistBean.SrplistBean but is a different
             * class, so code that shows both kinds of result must read each type on its own or
             * copy the fields.
             */
            public static class ProductByShopBeanListBean {
                private String id;
                private String picture1;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getPicture1() {
                    return picture1;
                }

                public void setPicture1(String picture1) {
                    this.picture1 = picture1;
                }
            }
        }
    }
}
