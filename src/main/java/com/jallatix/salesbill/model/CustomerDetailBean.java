/*
 * Holds one customer's reply: an envelope of int code, msg and obj, where obj pairs the customer
 * record with a list of that customer's quotation rows. Only CustomerBean implements Serializable,
 * so the customer can be handed on alone while the rows and wrappers cannot go through Java
 * serialization. All accessors read or write their field directly.
 */
package com.jallatix.salesbill.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of one sales customer: the customer and the customer's quotations.
 */
public class CustomerDetailBean {
    /**
     * This reply holds code as an int, unlike SalesAddListBean and SalesCustomerBean, which keep
     * it as a String, so the two kinds are checked differently.
     */
    private int code;
    private String msg;
    /**
     * Stays null until set, and both customer and list inside it may also be null.
     */
    private ObjBean obj;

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

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * Carries a remark field that the customer bean in QuotationDetailBean lacks.
         */
        private CustomerBean customer;
        private List<ListBean> list;

        public CustomerBean getCustomer() {
            return customer;
        }

        public void setCustomer(CustomerBean customer) {
            this.customer = customer;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class CustomerBean implements Serializable {
            /**
             * A primitive int, so a missing id reads as 0.
             */
            private int id;
            private String company;
            private String contacts;
            private String mobile;
            private String address;
            private String remark;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getContacts() {
                return contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        public static class ListBean {
            private int id;
            private String productName;
            /**
             * Price is text in these rows while createTime is a long. Sorting or totals need the
             * price parsed and must cope with null or non-numeric text.
             */
            private String productPrice;
            /**
             * A raw long; this class does no date formatting.
             */
            private long createTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
