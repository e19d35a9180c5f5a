/*
 * Carries a shop search result as plain data and has no code field of its own. It holds a total
 * numfound, a page of ResultlistBean shops, and a list of promoted shops that reuses GoodsBean's
 * AdShopTreoughTrainListBean type. getAdShopTreoughTrainList fills in a missing list; every other
 * member is a bare getter or setter.
 */
package com.jallatix.newserach.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop search result: numfound shops in all, one page of them in resultlist (each with up to
 * three of its products in srplist), and the promoted shops (through-train) for the search.
 */
public class ShopsBean {
    private int numfound;
    /**
     * The getter for this field has no default, unlike the one for adShopTreoughTrainList, so
     * resultlist can be null.
     */
    private List<ResultlistBean> resultlist;
    private List<GoodsBean.AdShopTreoughTrainListBean> adShopTreoughTrainList;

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

    public List<GoodsBean.AdShopTreoughTrainListBean> getAdShopTreoughTrainList() {
        // As in GoodsBean: never null, a missing list reads as empty.
        if (adShopTreoughTrainList == null) {
            // The new list is stored in the field, so later calls return the same instance and
            // items added to it stay in the bean. After setAdShopTreoughTrainList(null), the next
            // get creates a fresh empty list.
            adShopTreoughTrainList = new ArrayList<>();
        }
        return adShopTreoughTrainList;
    }

    public void setAdShopTreoughTrainList(List<GoodsBean.AdShopTreoughTrainListBean> adShopTreoughTrainList) {
        this.adShopTreoughTrainList = adShopTreoughTrainList;
    }

    public static class ResultlistBean {
        private String shopId;
        private String shopName;
        private String boothNo;
        /**
         * A string, not a number; parse it before comparing or ranking shops by it.
         */
        private String credit;
        private String marketinfo;
        private String mainProduct;
        private String pictureUrlA;
        private String mobile;
        /**
         * latitude and longitude are strings; parse them to numbers, and handle blank or malformed
         * text, before any map or distance use.
         */
        private String latitude;
        private String longitude;
        private String subfloor;
        /**
         * Returned as stored with no default, so it may be null; check it before showing the
         * product pictures.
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

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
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

        public String getPictureUrlA() {
            return pictureUrlA;
        }

        public void setPictureUrlA(String pictureUrlA) {
            this.pictureUrlA = pictureUrlA;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getSubfloor() {
            return subfloor;
        }

        public void setSubfloor(String subfloor) {
            this.subfloor = subfloor;
        }

        public List<SrplistBean> getSrplist() {
            return srplist;
        }

        public void setSrplist(List<SrplistBean> srplist) {
            this.srplist = srplist;
        }

        /**
         * Holds only id and picture1 for each product. It has the same fields as MergeSellerBean's
         * ProductByShopBeanListBean but is a different class, so the two are not interchangeable.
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
