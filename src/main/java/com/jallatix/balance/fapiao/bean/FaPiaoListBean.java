/*
 * Mirrors the invoice list answer in three levels: the outer code and message, a DataBean holding
 * the list, and one ListBean per invoice. Every level is Serializable, so the whole answer can be
 * stored in a Bundle or Intent extra; a nested class that was not Serializable would make that
 * write fail. An invoice is read through getData().getList().get(i), and data and list stay null
 * when they were never set.
 */
package com.jallatix.balance.fapiao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Invoice list answer: code 0 with the page of invoices in data.list; sales is in cents.
 */
public class FaPiaoListBean implements Serializable {
    /**
     * An unset int stays 0, which is the value the success case uses.
     */
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an outer instance.
     */
    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * Zero when never set.
             */
            private long id;
            private String businessType;
            /**
             * Cents kept as text, so "12345" stands for 123.45 once parsed and divided by 100; a
             * null or non-numeric value fails only at that parse.
             */
            private String sales;
            private String invoiceNum;
            private String invoicePdfUrl;
            /**
             * A long, unlike the text fields around it; it reads 0 when absent.
             */
            private long createTime;
            private String contractNo;
            private String remark;
            /**
             * A String, so status values must be compared with equals, not ==.
             */
            private String invoiceStatus;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getBusinessType() {
                return businessType;
            }

            public void setBusinessType(String businessType) {
                this.businessType = businessType;
            }

            public String getSales() {
                return sales;
            }

            public void setSales(String sales) {
                this.sales = sales;
            }

            public String getInvoiceNum() {
                return invoiceNum;
            }

            public void setInvoiceNum(String invoiceNum) {
                this.invoiceNum = invoiceNum;
            }

            public String getInvoicePdfUrl() {
                return invoicePdfUrl;
            }

            public void setInvoicePdfUrl(String invoicePdfUrl) {
                this.invoicePdfUrl = invoicePdfUrl;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getContractNo() {
                return contractNo;
            }

            public void setContractNo(String contractNo) {
                this.contractNo = contractNo;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getInvoiceStatus() {
                return invoiceStatus;
            }

            public void setInvoiceStatus(String invoiceStatus) {
                this.invoiceStatus = invoiceStatus;
            }
        }
    }
}
