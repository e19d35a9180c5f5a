/*
 * Models a single-video response: a code and a message outside, and a DataBean that pairs one
 * VdetailBean with a list of VideoProductListBean entries. Each member is a plain field whose
 * getter and setter store and return the value unchanged, so nothing checks, converts or copies
 * it. Strings, objects and lists are null and ints are 0 until set.
 */
package com.jallatix.video;

import java.io.Serializable;
import java.util.List;

/** One video (vdetail) and the products shown with it (prices in fen, priceType "0" for price on request). */
public class VideoInfoBean {
    private int code;
    private String message;
    /**
     * Null until set, and getData().getVdetail() and getVideoProductList() each need their own
     * null check.
     */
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
        /**
         * A single detail object, not a list; the product list beside it is independent and may be
         * empty or null while vdetail is set.
         */
        private VdetailBean vdetail;
        private List<VideoProductListBean> videoProductList;

        public VdetailBean getVdetail() {
            return vdetail;
        }

        public void setVdetail(VdetailBean vdetail) {
            this.vdetail = vdetail;
        }

        public List<VideoProductListBean> getVideoProductList() {
            return videoProductList;
        }

        public void setVideoProductList(List<VideoProductListBean> videoProductList) {
            this.videoProductList = videoProductList;
        }

        /**
         * Both nested classes implement Serializable while DataBean and the outer bean do not, so
         * the detail or a single product can be serialized alone, for example into an Intent
         * extra.
         */
        public static class VdetailBean implements Serializable {
            private String title;
            private String description;
            private String videoFaceUrl;
            private String videoUrl;
            /**
             * Held as a String even though it is an id, so compare it as text.
             */
            private String shopId;
            private String shopName;
            /**
             * The only numeric field of the detail; it is stored as set and never changed here.
             */
            private int videoPlayNum;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getVideoFaceUrl() {
                return videoFaceUrl;
            }

            public void setVideoFaceUrl(String videoFaceUrl) {
                this.videoFaceUrl = videoFaceUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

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

            public int getVideoPlayNum() {
                return videoPlayNum;
            }

            public void setVideoPlayNum(int videoPlayNum) {
                this.videoPlayNum = videoPlayNum;
            }

        }

        public static class VideoProductListBean implements Serializable {
            private String productId;
            private String title;
            private String picture;
            /**
             * priceType and price are both strings, and nothing here links them or reads price as
             * a number; a price such as "1990" stays exactly that text.
             */
            private String priceType;
            private String price;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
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

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            /**
             * Returns the raw text without parsing, so a null or non-numeric value comes back
             * unchanged.
             */
            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

        }
    }
}
