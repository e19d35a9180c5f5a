/*
 * Wraps a response made of a status code, a message and a list of per-shop ranking entries. Values
 * arrive through setters, and nothing here checks the code or reads the list. Callers must decide
 * which code means success and must handle a null list.
 */
package com.jallatix.accessstatistics.model;

import java.util.List;

public class TonghangListBean {
    /**
     * code : 200
     * message : 查询成功!
     */

    private int code;
    private String message;
    /**
     * Null when the response has no list. The getter hands out this same list object, so edits
     * made through it change this bean.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One shop's row. int fields default to 0 when unset, and String fields default to null.
     */
    public static class DataBean {

        private String shopId;
        private String userId;
        private String comparisonUserId;
        /**
         * A long, wide enough for an epoch timestamp; this class assigns it no unit or format.
         */
        private long createTime;
        private String marketInfo;
        private int allShelves;
        private String shopName;
        private String contacterPhoto;
        /**
         * Yesterday's PV and rank sit beside the rank from the day before, so a caller can derive
         * movement. For example, beforeYesterdayRank 5 and yesterdayRank 3 differ by 2; the class
         * computes no difference itself.
         */
        private int yesterdayPv;
        private int yesterdayRank;
        private int beforeYesterdayRank;


        /**
         * escore is text while erank, beforeErank and encount are int, so the score needs parsing
         * before any numeric use.
         */
        private String escore;

        private int erank;

        private int beforeErank;
        private int encount;
        /**
         * An int flag rather than a boolean; this class defines no meaning for its values.
         */
        private int isOwnFlag;


        /**
         * id is held separately from shopId, userId and comparisonUserId, and nothing here links
         * them.
         */
        private String id;

        public String getEscore() {
            return escore;
        }

        public void setEscore(String escore) {
            this.escore = escore;
        }

        public int getErank() {
            return erank;
        }

        public void setErank(int erank) {
            this.erank = erank;
        }

        public int getBeforeErank() {
            return beforeErank;
        }

        public void setBeforeErank(int beforeErank) {
            this.beforeErank = beforeErank;
        }

        public int getEncount() {
            return encount;
        }

        public void setEncount(int encount) {
            this.encount = encount;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public int getIsOwnFlag() {
            return isOwnFlag;
        }

        public void setIsOwnFlag(int isOwnFlag) {
            this.isOwnFlag = isOwnFlag;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getComparisonUserId() {
            return comparisonUserId;
        }

        public void setComparisonUserId(String comparisonUserId) {
            this.comparisonUserId = comparisonUserId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(String marketInfo) {
            this.marketInfo = marketInfo;
        }

        public int getAllShelves() {
            return allShelves;
        }

        public void setAllShelves(int allShelves) {
            this.allShelves = allShelves;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getContacterPhoto() {
            return contacterPhoto;
        }

        public void setContacterPhoto(String contacterPhoto) {
            this.contacterPhoto = contacterPhoto;
        }

        public int getYesterdayPv() {
            return yesterdayPv;
        }

        public void setYesterdayPv(int yesterdayPv) {
            this.yesterdayPv = yesterdayPv;
        }

        public int getYesterdayRank() {
            return yesterdayRank;
        }

        public void setYesterdayRank(int yesterdayRank) {
            this.yesterdayRank = yesterdayRank;
        }

        public int getBeforeYesterdayRank() {
            return beforeYesterdayRank;
        }

        public void setBeforeYesterdayRank(int beforeYesterdayRank) {
            this.beforeYesterdayRank = beforeYesterdayRank;
        }
    }
}
