package com.jallatix.index.models;

import java.io.Serializable;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class zhideDetail implements Serializable {
    private PromoProductBoBean promoProductBo;

    public PromoProductBoBean getPromoProductBo() {
        return promoProductBo;
    }

    public void setPromoProductBo(PromoProductBoBean promoProductBo) {
        this.promoProductBo = promoProductBo;
    }

    public static class PromoProductBoBean implements Serializable {
        private String productId;
        private String title;
        private String detail;
        private long price;
        private int likeCount;
        private int unlikeCount;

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

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getUnlikeCount() {
            return unlikeCount;
        }

        public void setUnlikeCount(int unlikeCount) {
            this.unlikeCount = unlikeCount;
        }
    }
}
