/*
 * Holds a search result: a total hit count and a list of shop records with contact, location,
 * market, booth and picture details. Each value is filled through setters, and no getter
 * substitutes a default. isAdded is the only boolean in a record. It is the only accessor pair not
 * named after its field as written: isAdded() and setAdded(boolean).
 */
package com.jallatix.accessstatistics.model;

import java.util.List;

public class TonghangSearchBean {

    /**
     * Kept apart from the list, and nothing here keeps it equal to resultlist.size(). Read it as
     * the reported total, not as a count of the records held.
     */
    private int numfound;
    /**
     * Null when absent. The getter returns the stored list itself, so adding or removing items
     * through it changes this bean.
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

    /**
     * One shop record. All text fields default to null, and isAdded defaults to false.
     */
    public static class ResultlistBean {

        private String shopId;
        private String userId;
        private String contacter;
        private String shopUrlId;
        /**
         * Coordinates are strings. Parse them, guarding against null or malformed text, before any
         * distance or map calculation.
         */
        private String latitude;
        private String longitude;
        private String mainProduct;
        private String marketinfo;
        /**
         * Contact number kept as text, so leading zeros and symbols survive unchanged.
         */
        private String mobile;
        private String shopName;

        private String factoryAddress; //工厂地址

        private String boothmodel; // 摊位信息
        private String boothNo;  //摊位号
        private String boothids; //摊位id
        private String subfloor; //楼层
        private String submarket; //市场名称
        /**
         * Picture address as plain text; the class does not check or prefix it the way
         * PageViewEntryBean does with its url.
         */
        private String pictureUrlA;
        /**
         * Not tied to any other field; it changes only through setAdded.
         */
        private boolean isAdded;

        /**
         * Under JavaBeans naming, isAdded()/setAdded(boolean) expose a property called added, not
         * isAdded.
         */
        public boolean isAdded() {
            return isAdded;
        }

        /**
         * The parameter is named added, so the field can be assigned without this.
         */
        public void setAdded(boolean added) {
            isAdded = added;
        }

        public String getPictureUrlA() {
            return pictureUrlA;
        }

        public void setPictureUrlA(String pictureUrlA) {
            this.pictureUrlA = pictureUrlA;
        }

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }

        public String getBoothids() {
            return boothids;
        }

        public void setBoothids(String boothids) {
            this.boothids = boothids;
        }

        public String getBoothmodel() {
            return boothmodel;
        }

        public void setBoothmodel(String boothmodel) {
            this.boothmodel = boothmodel;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getFactoryAddress() {
            return factoryAddress;
        }

        public void setFactoryAddress(String factoryAddress) {
            this.factoryAddress = factoryAddress;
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

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }

        public String getMarketinfo() {
            return marketinfo;
        }

        public void setMarketinfo(String marketinfo) {
            this.marketinfo = marketinfo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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

        public String getShopUrlId() {
            return shopUrlId;
        }

        public void setShopUrlId(String shopUrlId) {
            this.shopUrlId = shopUrlId;
        }

        public String getSubfloor() {
            return subfloor;
        }

        public void setSubfloor(String subfloor) {
            this.subfloor = subfloor;
        }

        public String getSubmarket() {
            return submarket;
        }

        public void setSubmarket(String submarket) {
            this.submarket = submarket;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
