/*
 * Holds one page of a shop search as the overall total plus a list of shops, each with a short
 * product list. The fields sit at the top level, with no data wrapper unlike GoodsListBean. There
 * are only getters and setters. Everything is null or 0 until set, so the lists need null checks.
 */
package com.jallatix.newgoodsstore;

import java.util.List;

/**
 * One page of the shops of a category: numfound shops in all, each with up to three of its
 * products in srplist; credit "1.0"-"5.0" is the member level shown as a badge.
 */
public class ShopsListBean {
    /**
     * The total over all pages; the page's own count is resultlist.size().
     */
    private int numfound;
    /**
     * May be null or empty when a category has no shops.
     */
    private List<ResultlistBean> resultlist;

    public int getNumfound() {
        return numfound;
    }

    public void setNumfound(int numfound) {
        this.numfound = numfound;
    }

    public List<ResultlistBean> getResultlist() {
        return resultlist;
    }

    public void setResultlist(List<ResultlistBean> resultlist) {
        this.resultlist = resultlist;
    }

    public static class ResultlistBean {
        private String shopId;
        private String shopName;
        /**
         * A String such as "4.0", so it must be parsed, for example with Float.parseFloat, before
         * picking a badge.
         */
        private String credit;
        private String marketinfo;
        private String mainProduct;
        private String pictureUrlSb;
        /**
         * May be null or shorter than three entries, so views for missing products must be hidden.
         */
        private List<SrplistBean> srplist;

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

        public String getCredit() {
            return credit;
        }

        public void setCredit(String credit) {
            this.credit = credit;
        }

        public String getMarketinfo() {
            return marketinfo;
        }

        public void setMarketinfo(String marketinfo) {
            this.marketinfo = marketinfo;
        }

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }

        public String getPictureUrlSb() {
            return pictureUrlSb;
        }

        public void setPictureUrlSb(String pictureUrlSb) {
            this.pictureUrlSb = pictureUrlSb;
        }

        public List<SrplistBean> getSrplist() {
            return srplist;
        }

        public void setSrplist(List<SrplistBean> srplist) {
            this.srplist = srplist;
        }

        /**
         * One product preview of a shop: its id, used to open it, and its picture.
         */
        public static class SrplistBean {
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
