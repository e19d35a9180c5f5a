/*
 * Carries a result flag and a list of per-user product sort entries. Each entry describes one type
 * with its numeric typeId, the oldTypeId as text, a market code, an order number, a status,
 * typeName, typeEnname and the owning user id. Accessors store and return values unchanged.
 */
package com.jallatix.index.models;

import java.util.List;

public class ImportShopSortBean {


    /**
     * False when never set.
     */
    private boolean resultFlag;
    /**
     * The getter returns the held list itself, and it is null rather than empty if never set.
     */
    private List<ProductUserSortBean> productUserSort;

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public List<ProductUserSortBean> getProductUserSort() {
        return productUserSort;
    }

    public void setProductUserSort(List<ProductUserSortBean> productUserSort) {
        this.productUserSort = productUserSort;
    }

    public static class ProductUserSortBean {

        private String marketCode;
        /**
         * oldTypeId is a String while typeId is a long, so comparing the two needs a conversion.
         */
        private String oldTypeId;
        /**
         * The order number is text, so sorting entries by it as strings would put "10" before "2".
         */
        private String orderNo;
        private String status;
        /**
         * A primitive long, so an entry without a type id reads as 0, not null.
         */
        private long typeId;
        private String typeEnname;
        private String typeName;
        private String userId;

        public long getTypeId() {
            return typeId;
        }

        public void setTypeId(long typeId) {
            this.typeId = typeId;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(String marketCode) {
            this.marketCode = marketCode;
        }

        public String getOldTypeId() {
            return oldTypeId;
        }

        public void setOldTypeId(String oldTypeId) {
            this.oldTypeId = oldTypeId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTypeEnname() {
            return typeEnname;
        }

        public void setTypeEnname(String typeEnname) {
            this.typeEnname = typeEnname;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
