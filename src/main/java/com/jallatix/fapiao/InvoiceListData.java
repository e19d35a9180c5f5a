/*
 * Models an invoice-list response: a numeric code, a message and a DataBean. The DataBean holds a
 * list and a single record, both of the OrderInvoiceBean type. Everything is a plain accessor
 * except two DataBean readers.
 */
package com.jallatix.fapiao;

import com.jallatix.buyerorder.model.InvoiceDetailBean;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListData {

    private int code;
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

    public static class DataBean {

        private List<InvoiceDetailBean.DataBean.OrderInvoiceBean> list;
        private InvoiceDetailBean.DataBean.OrderInvoiceBean one;

        public List<InvoiceDetailBean.DataBean.OrderInvoiceBean> getList() {
            // Never returns null. When no list was set, it returns a new empty list on each call,
            // so items added to that result are not kept in the bean.
            return list == null ? new ArrayList<>() : list;
        }

        /**
         * Returns the first entry, in list order, whose getDefaultFlag() equals 1; flags [0, 1, 1]
         * pick the second entry. A null or empty list, or a list with no entry flagged 1, returns
         * null, which callers must handle.
         */
        public InvoiceDetailBean.DataBean.OrderInvoiceBean getDefaultData() {
            if (list != null && !list.isEmpty()) {
                for (InvoiceDetailBean.DataBean.OrderInvoiceBean orderInvoiceBean : list) {
                    if (orderInvoiceBean.getDefaultFlag() == 1) {
                        return orderInvoiceBean;
                    }
                }
            }
            return null;
        }

        public void setList(List<InvoiceDetailBean.DataBean.OrderInvoiceBean> list) {
            this.list = list;
        }

        public InvoiceDetailBean.DataBean.OrderInvoiceBean getOne() {
            return one;
        }

        public void setOne(InvoiceDetailBean.DataBean.OrderInvoiceBean one) {
            this.one = one;
        }

    }
}
