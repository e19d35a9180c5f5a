/*
 * Carries the values of one successful login as separate fields: ids, nick, email and mobile, shop
 * and market strings, status strings and two booleans. Each getter returns its field and each
 * setter overwrites it with no check or conversion, so the class keeps no rule that links one
 * field to another.
 */
package com.jallatix.getpassword.models;

public class LoginSucc {
    /**
     * Every String field is null until its setter runs; nothing here fills in a default or trims
     * the text.
     */
    private String loginResult;
    private String uuid;
    private String nick;
    private String userId;
    private String loginId;
    private String email;
    /**
     * mobile and mobileStatus are set separately, and nothing here keeps the flag in step with the
     * number.
     */
    private String mobile;
    private String bbsId;
    private String userType;
    private String operator;
    private String dyy;
    /**
     * One of the two boolean fields. It is false when never set and is read through isSignStatus
     * rather than a get method, following the JavaBeans naming convention for boolean properties.
     */
    private boolean signStatus;
    /**
     * Status values here are text, unlike the two boolean flags, so comparing them needs equals
     * rather than ==.
     */
    private String userStatus;
    /**
     * shopId and shopName are independent strings; setting one never updates the other.
     */
    private String shopId;
    private String shopName;
    private String avatar;
    private String marketCode;
    private String submarket;
    private String userPrime;
    /**
     * The second boolean flag. Like signStatus, it reads false both when it was set to false and
     * when it was never set, so the two cases cannot be told apart.
     */
    private boolean mobileStatus;
    private String creditIntegrea;

    public String getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(String loginResult) {
        this.loginResult = loginResult;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getDyy() {
        return dyy;
    }

    public void setDyy(String dyy) {
        this.dyy = dyy;
    }

    public boolean isSignStatus() {
        return signStatus;
    }

    public void setSignStatus(boolean signStatus) {
        this.signStatus = signStatus;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getSubmarket() {
        return submarket;
    }

    public void setSubmarket(String submarket) {
        this.submarket = submarket;
    }

    public String getUserPrime() {
        return userPrime;
    }

    public void setUserPrime(String userPrime) {
        this.userPrime = userPrime;
    }

    public boolean isMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(boolean mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getCreditIntegrea() {
        return creditIntegrea;
    }

    public void setCreditIntegrea(String creditIntegrea) {
        this.creditIntegrea = creditIntegrea;
    }
}
