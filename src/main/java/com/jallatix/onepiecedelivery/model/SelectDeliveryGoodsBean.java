/*
 * Holds an answer for choosing goods to deliver: a list of products, a list of categories with a
 * name and id, a result code and a message. Every nested type implements Serializable as well,
 * because writing the outer bean with Java serialization also writes each element of its lists,
 * and an element type that does not implement Serializable would make that write fail. The classes
 * only hold values and check none of them.
 */
package com.jallatix.onepiecedelivery.model;

import java.io.Serializable;
import java.util.List;

public class SelectDeliveryGoodsBean implements Serializable {
    private List<ListBean> list;
    /**
     * Taken as it comes from the answer; nothing in this class derives it from the length of list.
     */
    private int threadSum;
    /**
     * The category entries; any category named by a product's type is found by comparing Strings
     * with equals, not ==.
     */
    private List<SortBean> listSc;
    private int code;
    private String message;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getThreadSum() {
        return threadSum;
    }

    public void setThreadSum(int threadSum) {
        this.threadSum = threadSum;
    }

    public List<SortBean> getListSc() {
        return listSc;
    }

    public void setListSc(List<SortBean> listSc) {
        this.listSc = listSc;
    }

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

    /**
     * One product row; only check is not text, so counts such as daysSellCount and saleNumber must
     * be parsed before any arithmetic.
     */
    public static class ListBean implements Serializable {
        /**
         * Starts false; it is the only field the answer need not fill.
         */
        private boolean check;
        private String productId;
        private String picture1;
        private String productTitle;
        private String daysSellCount;
        private String saleNumber;
        private String type;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public String getProductTitle() {
            return productTitle;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public String getDaysSellCount() {
            return daysSellCount;
        }

        public void setDaysSellCount(String daysSellCount) {
            this.daysSellCount = daysSellCount;
        }

        public String getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(String saleNumber) {
            this.saleNumber = saleNumber;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One entry of listSc, holding both its name and its id as text.
     */
    public static class SortBean implements Serializable {
        private String typeName;
        private String typeId;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }
    }
}
