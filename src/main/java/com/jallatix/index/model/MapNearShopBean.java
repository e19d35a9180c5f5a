/*
 * Models a nearby-shop answer: a code, a message and data holding the nearshop list. Each entry
 * describes one shop with its id, a name and an English name, booth fields, main products in two
 * fields, a distance and a picture. Every shop field, distance included, is a String, so sorting
 * or comparing by distance needs explicit parsing by the caller. Readers go getData, then
 * getNearshop, then the per-shop getters.
 */
package com.jallatix.index.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class MapNearShopBean implements Serializable {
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

    public static class DataBean implements Serializable {
        private List<NearshopBean> nearshop;

        public List<NearshopBean> getNearshop() {
            return nearshop;
        }

        public void setNearshop(List<NearshopBean> nearshop) {
            this.nearshop = nearshop;
        }

        public static class NearshopBean implements Serializable {
            private String shopId;
            private String shopName;
            /**
             * Spelled shopeEnName in the field and its accessors; renaming them would stop the
             * setter from matching the answer key.
             */
            private String shopeEnName;
            private String boothNo;
            private String boothmodelAB;
            private String mainProduct;
            private String mainProductEn;
            /**
             * Text, not a number: "120" and "15" compare as strings with "120" first, so numeric
             * order requires parsing each value.
             */
            private String distance;
            /**
             * Holds the picture value as the server gives it; no URL checking or prefixing happens
             * here.
             */
            private String pictureUrlSa;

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

            public String getShopeEnName() {
                return shopeEnName;
            }

            public void setShopeEnName(String shopeEnName) {
                this.shopeEnName = shopeEnName;
            }

            public String getBoothNo() {
                return boothNo;
            }

            public void setBoothNo(String boothNo) {
                this.boothNo = boothNo;
            }

            public String getBoothmodelAB() {
                return boothmodelAB;
            }

            public void setBoothmodelAB(String boothmodelAB) {
                this.boothmodelAB = boothmodelAB;
            }

            public String getMainProduct() {
                return mainProduct;
            }

            public void setMainProduct(String mainProduct) {
                this.mainProduct = mainProduct;
            }

            public String getMainProductEn() {
                return mainProductEn;
            }

            public void setMainProductEn(String mainProductEn) {
                this.mainProductEn = mainProductEn;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getPictureUrlSa() {
                return pictureUrlSa;
            }

            public void setPictureUrlSa(String pictureUrlSa) {
                this.pictureUrlSa = pictureUrlSa;
            }
        }
    }
}
