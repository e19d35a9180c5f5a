/*
 * Wraps a result code and message around a data object that pairs a licence type with a list of
 * image entries, each an int id and an image string. Fields are read and written only through
 * plain getters and setters, with no validation.
 */
package com.jallatix.models;

import java.util.List;

/** The special-trade licence pictures of a shop. */
public class SpecialLicenseBean {
    private int code;
    private String message;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String licenseType;
        /**
         * The list is stored and returned as the same reference, so changes made through
         * getShopLicenseExtraImgList show up in this bean. It is null until
         * setShopLicenseExtraImgList is called.
         */
        private List<ShopLicenseExtraImgList> shopLicenseExtraImgList;

        public String getLicenseType() {
            return licenseType;
        }

        public void setLicenseType(String licenseType) {
            this.licenseType = licenseType;
        }

        public List<ShopLicenseExtraImgList> getShopLicenseExtraImgList() {
            return shopLicenseExtraImgList;
        }

        public void setShopLicenseExtraImgList(List<ShopLicenseExtraImgList> shopLicenseExtraImgList) {
            this.shopLicenseExtraImgList = shopLicenseExtraImgList;
        }

        public static class ShopLicenseExtraImgList {
            /**
             * As a primitive int the id reads 0 until set, so 0 cannot be told apart from a
             * missing value.
             */
            private int id;
            private String licenseImg;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getLicenseImg() {
                return licenseImg;
            }

            public void setLicenseImg(String licenseImg) {
                this.licenseImg = licenseImg;
            }
        }
    }
}
