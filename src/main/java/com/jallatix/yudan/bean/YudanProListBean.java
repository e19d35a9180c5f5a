package com.jallatix.yudan.bean;

import java.util.List;

/**
 * Answer of the shop's product list for pre-orders: the shop's own product types and one page of products.
 */
public class YudanProListBean {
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

    public static class DataBean {
        private int totalCount;
        private List<ShopProductDefineTypeBean> shopProductDefineType;
        private List<ProductDetailListBean> productDetailList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ShopProductDefineTypeBean> getShopProductDefineType() {
            return shopProductDefineType;
        }

        public void setShopProductDefineType(List<ShopProductDefineTypeBean> shopProductDefineType) {
            this.shopProductDefineType = shopProductDefineType;
        }

        public List<ProductDetailListBean> getProductDetailList() {
            return productDetailList;
        }

        public void setProductDetailList(List<ProductDetailListBean> productDetailList) {
            this.productDetailList = productDetailList;
        }

        public static class ProductDetailListBean {
            private long id;
            private String title;
            private String picture;
            private String sellPrice;
            private String metric;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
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

            public String getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(String sellPrice) {
                this.sellPrice = sellPrice;
            }

            public String getMetric() {
                return metric;
            }

            public void setMetric(String metric) {
                this.metric = metric;
            }
        }

        public static class ShopProductDefineTypeBean {
            private int typeId;
            private String typeName;
            private boolean check;

            public int getTypeId() {
                return typeId;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
