/*
 * Wraps a code and message around a DataBean whose single field is the checkShopLicense boolean.
 */
package com.jallatix.newmangment.bean;

public class ShopLicenseBean {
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
        /**
         * Reads false both when the flag is false and when it was never set. If data itself is
         * null, getData().isCheckShopLicense() throws NullPointerException.
         */
        private boolean checkShopLicense;

        public boolean isCheckShopLicense() {
            return checkShopLicense;
        }

        public void setCheckShopLicense(boolean checkShopLicense) {
            this.checkShopLicense = checkShopLicense;
        }
    }
}
