/*
 * Holds a response whose data part carries a list of member records, each pairing buyer fields
 * with seller and market fields, plus a separate listSum count. The classes hold values only, and
 * apart from DataBean.getList, every accessor just reads or writes its field. getList never
 * returns null: it creates and stores an empty list on first use, so callers can iterate or add to
 * it without a null check. listSum is its own field and is not derived from the list's size.
 */
package com.jallatix.vip.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a data field on top of whatever BaseBean carries.
 */
public class VipMyBean extends BaseBean {

    /**
     * Stays null until setData is called; getData returns it unchecked.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the member list and its separately reported total.
     */
    public static class DataBean {

        /**
         * Kept apart from list, so it can differ from getList().size(), e.g. when the list holds
         * one page of a larger total.
         */
        private int listSum;
        private List<ListBean> list;

        /**
         * Stores the new empty list in the field, so later calls return that same instance and
         * items added to it stay in the bean; after setList(null) the next call creates a fresh
         * empty list.
         */
        public List<ListBean> getList() {
            if (list==null){
                list= new ArrayList<>();
            }
            return list;
        }

        /**
         * Takes the caller's list reference as is, including null, which getList later replaces
         * with an empty list.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getListSum() {
            return listSum;
        }

        public void setListSum(int listSum) {
            this.listSum = listSum;
        }

        /**
         * One member record as a flat set of fields; no field is checked or derived from another.
         */
        public static class ListBean {

            private String applyReason;
            private String boothNo;
            private String buyerArea;
            private String buyerCity;
            private String buyerIpArea;
            private String buyerLoginId;
            private String buyerMobile;
            private String buyerPhoto;
            private String buyerRemark;
            private String buyerRemarkName;
            private String buyerSource;
            private String buyerSourceName;
            private String buyerState;
            private String buyerUserId;
            private String buyerUserName;
            /**
             * The only time field held as a long; joinTime and updateTime are strings, so the two
             * kinds of time values are read differently.
             */
            private long createTime;
            /**
             * Held as int, while the user id fields are strings.
             */
            private int customerId;
            private String dir;
            private String factoryAddress;
            private String joinTime;
            private String joinType;
            /**
             * Numeric level id stored next to its display name in levelName.
             */
            private int levelId;
            private String levelName;
            /**
             * start and limit are ints while sort is a string; none of the three is used by any
             * logic in these classes.
             */
            private int limit;
            private String marketDoor;
            private String marketStreet;
            private String payPermission;
            private String sellerLoginId;
            private String sellerMobile;
            private String sellerRemark;
            private String sellerShopName;
            private String sellerUserId;
            private String shopUrlId;
            private String sort;
            private int start;
            private String status;
            private String statusScreen;
            private String subbolck;
            /**
             * The only int among the market location fields; submarket, subbolck, marketStreet and
             * marketDoor are strings.
             */
            private int subfloor;
            private String submarket;
            private String updateTime;

            public String getApplyReason() {
                return applyReason;
            }

            public void setApplyReason(String applyReason) {
                this.applyReason = applyReason;
            }

            public String getBoothNo() {
                return boothNo;
            }

            public void setBoothNo(String boothNo) {
                this.boothNo = boothNo;
            }

            public String getBuyerArea() {
                return buyerArea;
            }

            public void setBuyerArea(String buyerArea) {
                this.buyerArea = buyerArea;
            }

            public String getBuyerIpArea() {
                return buyerIpArea;
            }

            public void setBuyerIpArea(String buyerIpArea) {
                this.buyerIpArea = buyerIpArea;
            }

            public String getBuyerCity() {
                return buyerCity;
            }

            public void setBuyerCity(String buyerCity) {
                this.buyerCity = buyerCity;
            }

            public String getBuyerLoginId() {
                return buyerLoginId;
            }

            public void setBuyerLoginId(String buyerLoginId) {
                this.buyerLoginId = buyerLoginId;
            }

            public String getBuyerMobile() {
                return buyerMobile;
            }

            public void setBuyerMobile(String buyerMobile) {
                this.buyerMobile = buyerMobile;
            }

            public String getBuyerPhoto() {
                return buyerPhoto;
            }

            public void setBuyerPhoto(String buyerPhoto) {
                this.buyerPhoto = buyerPhoto;
            }

            public String getBuyerRemark() {
                return buyerRemark;
            }

            public void setBuyerRemark(String buyerRemark) {
                this.buyerRemark = buyerRemark;
            }

            public String getBuyerRemarkName() {
                return buyerRemarkName;
            }

            public void setBuyerRemarkName(String buyerRemarkName) {
                this.buyerRemarkName = buyerRemarkName;
            }

            public String getBuyerSource() {
                return buyerSource;
            }

            public void setBuyerSource(String buyerSource) {
                this.buyerSource = buyerSource;
            }

            public String getBuyerSourceName() {
                return buyerSourceName;
            }

            public void setBuyerSourceName(String buyerSourceName) {
                this.buyerSourceName = buyerSourceName;
            }

            public String getBuyerState() {
                return buyerState;
            }

            public void setBuyerState(String buyerState) {
                this.buyerState = buyerState;
            }

            public String getBuyerUserId() {
                return buyerUserId;
            }

            public void setBuyerUserId(String buyerUserId) {
                this.buyerUserId = buyerUserId;
            }

            public String getBuyerUserName() {
                return buyerUserName;
            }

            public void setBuyerUserName(String buyerUserName) {
                this.buyerUserName = buyerUserName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getCustomerId() {
                return customerId;
            }

            public void setCustomerId(int customerId) {
                this.customerId = customerId;
            }

            public String getDir() {
                return dir;
            }

            public void setDir(String dir) {
                this.dir = dir;
            }

            public String getFactoryAddress() {
                return factoryAddress;
            }

            public void setFactoryAddress(String factoryAddress) {
                this.factoryAddress = factoryAddress;
            }

            public String getJoinTime() {
                return joinTime;
            }

            public void setJoinTime(String joinTime) {
                this.joinTime = joinTime;
            }

            public String getJoinType() {
                return joinType;
            }

            public void setJoinType(String joinType) {
                this.joinType = joinType;
            }

            public int getLevelId() {
                return levelId;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            public int getLimit() {
                return limit;
            }

            public void setLimit(int limit) {
                this.limit = limit;
            }

            public String getMarketDoor() {
                return marketDoor;
            }

            public void setMarketDoor(String marketDoor) {
                this.marketDoor = marketDoor;
            }

            public String getMarketStreet() {
                return marketStreet;
            }

            public void setMarketStreet(String marketStreet) {
                this.marketStreet = marketStreet;
            }

            public String getPayPermission() {
                return payPermission;
            }

            public void setPayPermission(String payPermission) {
                this.payPermission = payPermission;
            }

            public String getSellerLoginId() {
                return sellerLoginId;
            }

            public void setSellerLoginId(String sellerLoginId) {
                this.sellerLoginId = sellerLoginId;
            }

            public String getSellerMobile() {
                return sellerMobile;
            }

            public void setSellerMobile(String sellerMobile) {
                this.sellerMobile = sellerMobile;
            }

            public String getSellerRemark() {
                return sellerRemark;
            }

            public void setSellerRemark(String sellerRemark) {
                this.sellerRemark = sellerRemark;
            }

            public String getSellerShopName() {
                return sellerShopName;
            }

            public void setSellerShopName(String sellerShopName) {
                this.sellerShopName = sellerShopName;
            }

            public String getSellerUserId() {
                return sellerUserId;
            }

            public void setSellerUserId(String sellerUserId) {
                this.sellerUserId = sellerUserId;
            }

            public String getShopUrlId() {
                return shopUrlId;
            }

            public void setShopUrlId(String shopUrlId) {
                this.shopUrlId = shopUrlId;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatusScreen() {
                return statusScreen;
            }

            public void setStatusScreen(String statusScreen) {
                this.statusScreen = statusScreen;
            }

            public String getSubbolck() {
                return subbolck;
            }

            public void setSubbolck(String subbolck) {
                this.subbolck = subbolck;
            }

            public int getSubfloor() {
                return subfloor;
            }

            public void setSubfloor(int subfloor) {
                this.subfloor = subfloor;
            }

            public String getSubmarket() {
                return submarket;
            }

            public void setSubmarket(String submarket) {
                this.submarket = submarket;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
