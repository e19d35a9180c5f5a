/*
 * Holds the reply of the quotation search as a code, a message and a list of matching rows. Each
 * row is flat: the customer and product values sit in the row itself rather than in nested beans
 * as in the other sales replies.
 */
package com.jallatix.salesbill.model;

import java.util.List;

/**
 * Answer of the quotation search.
 */
public class SalesSearchDetailBean {
    private int code;
    private String msg;
    /**
     * Null until set, and getObj returns this list itself rather than a copy, so a missing list
     * and an empty one look different to callers.
     */
    private List<ObjBean> obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int id;
        private String customerName;
        private String mobile;
        private String productName;
        /**
         * A String here, so parse it before comparing or summing prices.
         */
        private String productPrice;
        /**
         * A long that stays 0 when the row carried no date.
         */
        private long quoDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public long getQuoDate() {
            return quoDate;
        }

        public void setQuoDate(long quoDate) {
            this.quoDate = quoDate;
        }
    }
}
