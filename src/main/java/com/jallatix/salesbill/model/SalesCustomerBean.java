/*
 * Holds a reply whose obj is a list of customer summaries, each with an int id, company, contacts
 * and mobile, beside a string code and msg. Nothing here is Serializable, and no accessor checks
 * or changes values.
 */
package com.jallatix.salesbill.model;

import java.util.List;

/**
 * Answer of the sales customer list.
 */
public class SalesCustomerBean {
    /**
     * A String code, so it is compared with equals, and it reads as null rather than 0 when
     * absent.
     */
    private String code;
    private String msg;
    private List<ObjBean> obj;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
        /**
         * This summary lacks the address and remark that CustomerDetailBean's customer carries. An
         * unset id reads as 0.
         */
        private int id;
        private String company;
        private String contacts;
        private String mobile;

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
    }
}
