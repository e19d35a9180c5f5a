/*
 * Holds a response as a three-level tree: an outer envelope with a status code, a message and a
 * data part, the data part holding one order invoice, and that invoice's own fields. Every level
 * is a plain mutable bean with no logic, so whatever fills it and whatever reads it agree only
 * through the property names and types.
 */
package com.jallatix.buyerorder.model;

import java.io.Serializable;

/**
 * Each nested class implements Serializable as well, because serializing this object also writes
 * its fields; a data part that was not serializable would make the whole write fail with
 * NotSerializableException.
 */
public class InvoiceDetailBean implements Serializable {
    private int code;
    /**
     * Null until set, and getOrderInvoice can be null too, so readers check both levels before
     * reading any invoice field.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean implements Serializable {
        private InvoiceDetailBean.DataBean.OrderInvoiceBean orderInvoice;

        public InvoiceDetailBean.DataBean.OrderInvoiceBean getOrderInvoice() {
            return orderInvoice;
        }

        public void setOrderInvoice(InvoiceDetailBean.DataBean.OrderInvoiceBean orderInvoice) {
            this.orderInvoice = orderInvoice;
        }

        public static class OrderInvoiceBean implements Serializable {
            /**
             * Int fields default to 0 and string fields to null when never set, so an absent value
             * can't be told apart from a sent 0 or a sent null here.
             */
            private int defaultFlag;
            private long createTime;
            private int invoiceType;
            private int companyType;
            private String invoiceName;
            private String invoiceNo;
            private String mobile;
            private String email;

            public int getDefaultFlag() {
                return defaultFlag;
            }

            public void setDefaultFlag(int defaultFlag) {
                this.defaultFlag = defaultFlag;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getInvoiceType() {
                return invoiceType;
            }

            public void setInvoiceType(int invoiceType) {
                this.invoiceType = invoiceType;
            }

            public int getCompanyType() {
                return companyType;
            }

            public void setCompanyType(int companyType) {
                this.companyType = companyType;
            }

            public String getInvoiceName() {
                return invoiceName;
            }

            public void setInvoiceName(String invoiceName) {
                this.invoiceName = invoiceName;
            }

            public String getInvoiceNo() {
                return invoiceNo;
            }

            public void setInvoiceNo(String invoiceNo) {
                this.invoiceNo = invoiceNo;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }
        }
    }
}
