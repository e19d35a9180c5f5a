/*
 * Holds a result code, a message and a nested data object with a shop name, a remark and a status.
 * Each member is a plain field behind a getter and setter with no checks, so any value is kept
 * exactly as given, null included.
 */
package com.jallatix.models;

/** The shop logo change request and its state. */
public class ShopLogoApplyBean {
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

    public static class DataBean {
        private String shopName;
        private String remark;
        /**
         * The status is a String, so compare it with equals rather than ==. It is null until set.
         */
        private String status;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
