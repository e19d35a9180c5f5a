/*
 * Holds a response made of an integer code and a nested EnShopInfoBean. The nested bean carries a
 * shop's English-language profile: shop name, factory address, main products, introduction, a
 * contact name and several contact channels. Both classes are plain getter and setter holders with
 * no checks or defaults. Any field that is never set stays null, and code stays 0. The nested
 * class is static, so it can be created without an outer EnShopBean instance.
 */
package com.jallatix.enyiwugou.Model;

public class EnShopBean {

    /**
     * The meaning of the code value is not checked or interpreted anywhere in this class.
     */
    private int code;
    private EnShopInfoBean enShopInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public EnShopInfoBean getEnShopInfo() {
        return enShopInfo;
    }

    public void setEnShopInfo(EnShopInfoBean enShopInfo) {
        this.enShopInfo = enShopInfo;
    }

    /**
     * Every profile field, including userId and the contact fields, is kept as a String. Numbers
     * such as phone values are therefore stored as text.
     */
    public static class EnShopInfoBean {
        private String buyAgent;
        private String userId;
        private String enShopName;
        private String factoryAddress;
        private String enMainProduct;
        private String introduction;
        private String contacter;
        private String fcontactermobile;
        private String weixin;
        private String femail;
        private String whatsApp;

        public String getBuyAgent() {
            return buyAgent;
        }

        public void setBuyAgent(String buyAgent) {
            this.buyAgent = buyAgent;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEnShopName() {
            return enShopName;
        }

        public void setEnShopName(String enShopName) {
            this.enShopName = enShopName;
        }

        public String getFactoryAddress() {
            return factoryAddress;
        }

        public void setFactoryAddress(String factoryAddress) {
            this.factoryAddress = factoryAddress;
        }

        public String getEnMainProduct() {
            return enMainProduct;
        }

        public void setEnMainProduct(String enMainProduct) {
            this.enMainProduct = enMainProduct;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getFcontactermobile() {
            return fcontactermobile;
        }

        public void setFcontactermobile(String fcontactermobile) {
            this.fcontactermobile = fcontactermobile;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getFemail() {
            return femail;
        }

        public void setFemail(String femail) {
            this.femail = femail;
        }

        public String getWhatsApp() {
            return whatsApp;
        }

        public void setWhatsApp(String whatsApp) {
            this.whatsApp = whatsApp;
        }
    }
}
