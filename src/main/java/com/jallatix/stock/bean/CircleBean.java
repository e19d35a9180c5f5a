/*
 * Holds a list answer with a result flag, an info text and shop entries of id, name, image and
 * main product, all strings. The class has only getters and setters, and shopInfo is null until
 * set, so callers must check it before iterating.
 */
package com.jallatix.stock.bean;

import java.util.List;

/**
 * Recommended shops of the circle.
 */
public class CircleBean {
    private boolean resultFlag;
    private String info;
    private List<shopInfoBean> shopInfo;

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<shopInfoBean> getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(List<shopInfoBean> shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * The lower-case nested class name is used as it stands in the list's type and by any caller.
     */
    public static class shopInfoBean {
        private String shopId;
        private String shopName;
        private String shopImg;
        /**
         * A single string, not a list; any splitting is left to whoever reads it.
         */
        private String mainProduct;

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

        public String getShopImg() {
            return shopImg;
        }

        public void setShopImg(String shopImg) {
            this.shopImg = shopImg;
        }

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }
    }
}
