/*
 * Holds a reply whose obj is a list of product rows, each with an int id, a name, and a long price
 * and quantity. The code and msg beside it are both strings. The classes carry no logic.
 */
package com.jallatix.salesbill.model;

import java.util.List;

/**
 * Answer of the products added to a quotation.
 */
public class SalesAddListBean {
    /**
     * A String here, not an int as in CustomerDetailBean, so it must be compared with equals. A
     * missing code is null rather than 0.
     */
    private String code;
    private String msg;
    /**
     * An unset list is null, which is a different state from an empty list.
     */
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
        private int id;
        private String productName;
        private long productPrice;
        private long quantity;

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

        public long getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(long productPrice) {
            this.productPrice = productPrice;
        }

        public long getQuantity() {
            return quantity;
        }

        public void setQuantity(long quantity) {
            this.quantity = quantity;
        }
    }
}
