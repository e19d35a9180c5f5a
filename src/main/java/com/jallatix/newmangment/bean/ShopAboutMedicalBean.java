/*
 * Holds a code and message, four flag fields stored as strings, and a list of
 * MainSpecialCategoryDataList entries. Each entry describes one special category by key and name,
 * with tips and with texts for record and registration numbers. Nothing in the class links the
 * flags to the list, so callers read each separately.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class ShopAboutMedicalBean {
    private int code;
    private String message;
    /**
     * The four is-prefixed flags are Strings, not booleans. Their getters are therefore getIsX
     * rather than isX, a test must compare text, and the value is null when unset.
     */
    private String isProductLabel;
    private String isAudit;
    private String isProductCategory;
    private String isSecretGoodsShop;
    /**
     * The getter returns this list itself, not a copy; it is null when never set.
     */
    private List<MainSpecialCategoryDataList> mainSpecialCategoryDataList;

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

    public String getIsProductLabel() {
        return isProductLabel;
    }

    public void setIsProductLabel(String isProductLabel) {
        this.isProductLabel = isProductLabel;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public String getIsProductCategory() {
        return isProductCategory;
    }

    public void setIsProductCategory(String isProductCategory) {
        this.isProductCategory = isProductCategory;
    }

    public String getIsSecretGoodsShop() {
        return isSecretGoodsShop;
    }

    public void setIsSecretGoodsShop(String isSecretGoodsShop) {
        this.isSecretGoodsShop = isSecretGoodsShop;
    }

    public List<MainSpecialCategoryDataList> getMainSpecialCategoryDataList() {
        return mainSpecialCategoryDataList;
    }

    public void setMainSpecialCategoryDataList(List<MainSpecialCategoryDataList> mainSpecialCategoryDataList) {
        this.mainSpecialCategoryDataList = mainSpecialCategoryDataList;
    }

    /**
     * Despite its List-like name, each instance is a single element of
     * mainSpecialCategoryDataList, not a list.
     */
    public static class MainSpecialCategoryDataList {
        /**
         * Nothing in this class checks that specialCategoryKey values are unique across the list.
         */
        private String specialCategoryKey;
        private String specialCategoryName;
        private String tips;
        private String recordNumberDescription;
        /**
         * registrationNumber and notRegistrationNumber are two independent strings; the class does
         * not restrict them so that only one is set.
         */
        private String registrationNumber;
        private String notRegistrationNumber;

        public String getSpecialCategoryKey() {
            return specialCategoryKey;
        }

        public void setSpecialCategoryKey(String specialCategoryKey) {
            this.specialCategoryKey = specialCategoryKey;
        }

        public String getSpecialCategoryName() {
            return specialCategoryName;
        }

        public void setSpecialCategoryName(String specialCategoryName) {
            this.specialCategoryName = specialCategoryName;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getRecordNumberDescription() {
            return recordNumberDescription;
        }

        public void setRecordNumberDescription(String recordNumberDescription) {
            this.recordNumberDescription = recordNumberDescription;
        }

        public String getRegistrationNumber() {
            return registrationNumber;
        }

        public void setRegistrationNumber(String registrationNumber) {
            this.registrationNumber = registrationNumber;
        }

        public String getNotRegistrationNumber() {
            return notRegistrationNumber;
        }

        public void setNotRegistrationNumber(String notRegistrationNumber) {
            this.notRegistrationNumber = notRegistrationNumber;
        }
    }
}
