/*
 * Data holder for a shop-opening query response: a success flag, a message and a list of
 * application records. Each record is a DataBean carrying applicant, shop and payment fields. The
 * detail screen receives one record through an Intent extra, so DataBean is Serializable while the
 * outer wrapper is not. Two getters substitute a default when the value is empty, so callers can
 * display them without null checks.
 */
package com.jallatix.setupshop;

import java.io.Serializable;
import java.util.List;

public class SetUpShopBean {

    /**
     * Success flag reported with the response; it is kept apart from info, which getInfo never
     * returns empty.
     */
    private boolean resultFlag;
    private String info;
    private List<DataBean> data;

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    /**
     * Replaces a null or zero-length message with a fixed failure text and stores it, so the field
     * itself then holds that text and later calls return it too, whatever resultFlag says.
     */
    public String getInfo() {
        if (info == null || info.length() == 0) {
            info = "查询失败！";
        }
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * May be null when the response carried no list; unlike getInfo, no default is substituted
     * here.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One application record. It is Serializable so it can travel in an Intent extra, where
     * SetUpShopDetailActivity reads it under the key dataBean.
     */
    public static class DataBean implements Serializable {
        /**
         * Defaults to false and changes only through setMarket; it sits apart from the record
         * fields listed below.
         */
        private boolean isMarket = false;
        public boolean isMarket() {
            return isMarket;
        }

        public void setMarket(boolean market) {
            isMarket = market;
        }

        private String id;
        private String boothModel;
        private String boothNo;
        private String mobile;
        private String shopName;
        private String lessName;
        private String safeMobile;
        private String mainProduct;
        private String certificateNo;
        /**
         * certificateNo and certificateno are two separate fields with separate accessors; the
         * detail screen shows only certificateNo.
         */
        private String certificateno;
        private Object licenseImg;
        private String applayUser;
        private Object applyRemark;
        private String applyType;
        /**
         * Status code held as a string. The detail screen maps 0 to under review, 1 to approved, 2
         * to rejected and 3 to paid, and it calls equals on the value, so it must not be null
         * there.
         */
        private String state;
        /**
         * Kept as text; the detail screen parses it with the pattern yyyyMMddHHmmss and shows it
         * as yyyy-MM-dd HH:mm, so the seconds are dropped.
         */
        private String createTime;
        private String createUser;
        /**
         * Unlike createTime, this is stored as a long number rather than formatted text.
         */
        private long updateTime;
        private String updateUser;
        private String marketCode;
        private String subMarket;
        private Object remark;
        /**
         * The detail screen puts loginId for general applications, and boothNo for market ones,
         * into the same field.
         */
        private String loginId;
        private String payUserId;
        private Object tradeNo;
        private Object outTradeNo;
        private Object payTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBoothModel() {
            return boothModel;
        }

        public void setBoothModel(String boothModel) {
            this.boothModel = boothModel;
        }

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getLessName() {
            return lessName;
        }

        public void setLessName(String lessName) {
            this.lessName = lessName;
        }

        public String getSafeMobile() {
            return safeMobile;
        }

        public void setSafeMobile(String safeMobile) {
            this.safeMobile = safeMobile;
        }

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }

        public String getCertificateNo() {
            return certificateNo;
        }

        public void setCertificateNo(String certificateNo) {
            this.certificateNo = certificateNo;
        }

        public String getCertificateno() {
            return certificateno;
        }

        public void setCertificateno(String certificateno) {
            this.certificateno = certificateno;
        }

        public Object getLicenseImg() {
            return licenseImg;
        }

        public void setLicenseImg(Object licenseImg) {
            this.licenseImg = licenseImg;
        }

        public String getApplayUser() {
            return applayUser;
        }

        public void setApplayUser(String applayUser) {
            this.applayUser = applayUser;
        }

        public Object getApplyRemark() {
            return applyRemark;
        }

        public void setApplyRemark(Object applyRemark) {
            this.applyRemark = applyRemark;
        }

        public String getApplyType() {
            return applyType;
        }

        public void setApplyType(String applyType) {
            this.applyType = applyType;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(String marketCode) {
            this.marketCode = marketCode;
        }

        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getPayUserId() {
            return payUserId;
        }

        public void setPayUserId(String payUserId) {
            this.payUserId = payUserId;
        }

        public Object getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(Object tradeNo) {
            this.tradeNo = tradeNo;
        }

        public Object getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(Object outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public Object getPayTime() {
            return payTime;
        }

        public void setPayTime(Object payTime) {
            this.payTime = payTime;
        }

        private String factoryAddress;

        /**
         * Returns an empty string instead of null and writes it back into the field, so setText on
         * the detail screen never receives null from here.
         */
        public String getFactoryAddress() {
            if (factoryAddress == null) {
                factoryAddress = "";
            }
            return factoryAddress;
        }

        public void setFactoryAddress(String factoryAddress) {
            this.factoryAddress = factoryAddress;
        }
    }
}
