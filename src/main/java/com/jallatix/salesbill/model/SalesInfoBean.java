/*
 * Holds a reply whose obj is one record with an int id, company, contacts, mobile and address,
 * beside an int code and a msg. The record is a single object, not a list as in SalesCustomerBean.
 * Each accessor reads or writes its field directly.
 */
package com.jallatix.salesbill.model;

/**
 * Answer of the seller's own sales bill header (company and contact).
 */
public class SalesInfoBean {
    /**
     * An int code, so it reads as 0 when absent, unlike the String codes of the list replies.
     */
    private int code;
    private String msg;
    /**
     * Stays null until set, so callers check it before reading company or contacts.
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
         * A primitive int, so an unset id reads as 0.
         */
        private int id;
        private String company;
        private String contacts;
        private String mobile;
        private String address;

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
    }
}
