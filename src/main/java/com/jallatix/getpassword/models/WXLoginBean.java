/*
 * Models a login-style result: a numeric code, a message, a single account record in ObjBean and a
 * list of Data records. Every field is reached only through a getter and setter pair that stores
 * and returns the value unchanged. No method validates or derives anything, and no call order is
 * required. Unset reference fields read null and primitive ones read 0 or false. The same account
 * concepts appear in ObjBean, Data and GetUserListInfoBean.UserListBean with different Java types,
 * so copying between them needs conversions.
 */
package com.jallatix.getpassword.models;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level result holding a numeric code, a message, one ObjBean and a list of Data records. It
 * implements Serializable, and so do ObjBean and Data, so an instance parsed from a login result
 * can be written by Java serialization with its obj and data filled.
 */
public class WXLoginBean implements Serializable {

    /**
     * code is a primitive int, so an instance never given a code reads 0 and can't be told from a
     * real 0. No serialVersionUID is declared in this class, ObjBean or Data, so Java computes one
     * from each class's shape. Adding, removing or retyping a field makes bytes written before the
     * change fail to load with InvalidClassException.
     */
    private int code;
    private String message;
    /**
     * A single record, not a list. It stays null until setObj runs, so a chained call such as
     * getObj().getUserId() needs the null case handled first.
     */
    private ObjBean obj;
    /**
     * Stored and returned by reference. For the outer object to serialize, the List implementation
     * itself must be serializable (java.util.ArrayList is), and so must each Data element in it.
     */
    private List<Data> data;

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

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Static nested and Serializable. Java serialization and the accessors match fields by name,
     * not source order, so ischeck sitting ahead of the other fields has no effect. By JavaBeans
     * naming, isIscheck and setIscheck expose a boolean property called ischeck.
     */
    public static class Data implements Serializable{
        /**
         * ischeck reads false on a new record. It is the only boolean in Data; status-like fields
         * such as mobileStatus and emailStatus are Strings here.
         */
        private boolean ischeck;

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        /**
         * userId, loginId and oldUserid are independent Strings; setting one leaves the others as
         * they were.
         */
        private String userId;
        private String loginId;
        private String oldUserid;
        private String userName;
        private String userLimit;
        private String mobile;
        private String email;
        private String userPassword;
        private String userType;
        private String emailStatus;
        private String creditIntegrea;
        private String emailValidateCode;
        /**
         * A primitive long, so a missing value reads 0 rather than null; its unit is not fixed
         * anywhere in this class.
         */
        private long registerTime;
        /**
         * Counts such as errorCount and loginCount are Strings, so numeric use needs parsing. For
         * example, Integer.parseInt("3") gives 3, while null or non-digit text throws
         * NumberFormatException.
         */
        private String errorCount;
        private String freezeReason;
        private String loginCount;
        private String lastLogin;
        private String status;
        /**
         * mobileStatus is a String here but a boolean in ObjBean and UserListBean. Copying it
         * across with Boolean.parseBoolean gives true only for "true" (case ignored); null or any
         * other text becomes false.
         */
        private String mobileStatus;
        private String mobileValidateCode;
        /**
         * A primitive int that reads 0 when unset, unlike the Object-typed bbsId in UserListBean.
         */
        private int bbsId;
        private String registerSource;
        /**
         * marketCode is an int here, a String in ObjBean and an Object in UserListBean. A value of
         * 12 in Data becomes "12" in ObjBean only through a call such as String.valueOf(12).
         */
        private int marketCode;
        private String unionId;
        private String registerIpLocation;
        private String marketCodeHj;
        /**
         * unionId, registerIpLocation, marketCodeHj and wxId exist only in Data, so they are lost
         * when a Data record is copied into ObjBean or UserListBean.
         */
        private String wxId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOldUserid() {
            return oldUserid;
        }

        public void setOldUserid(String oldUserid) {
            this.oldUserid = oldUserid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLimit() {
            return userLimit;
        }

        public void setUserLimit(String userLimit) {
            this.userLimit = userLimit;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getUserPassword() {
            return userPassword;
        }

        public void setUserPassword(String userPassword) {
            this.userPassword = userPassword;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getEmailStatus() {
            return emailStatus;
        }

        public void setEmailStatus(String emailStatus) {
            this.emailStatus = emailStatus;
        }

        public String getCreditIntegrea() {
            return creditIntegrea;
        }

        public void setCreditIntegrea(String creditIntegrea) {
            this.creditIntegrea = creditIntegrea;
        }

        public String getEmailValidateCode() {
            return emailValidateCode;
        }

        public void setEmailValidateCode(String emailValidateCode) {
            this.emailValidateCode = emailValidateCode;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        public String getErrorCount() {
            return errorCount;
        }

        public void setErrorCount(String errorCount) {
            this.errorCount = errorCount;
        }

        public String getFreezeReason() {
            return freezeReason;
        }

        public void setFreezeReason(String freezeReason) {
            this.freezeReason = freezeReason;
        }

        public String getLoginCount() {
            return loginCount;
        }

        public void setLoginCount(String loginCount) {
            this.loginCount = loginCount;
        }

        public String getLastLogin() {
            return lastLogin;
        }

        public void setLastLogin(String lastLogin) {
            this.lastLogin = lastLogin;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMobileStatus() {
            return mobileStatus;
        }

        public void setMobileStatus(String mobileStatus) {
            this.mobileStatus = mobileStatus;
        }

        public String getMobileValidateCode() {
            return mobileValidateCode;
        }

        public void setMobileValidateCode(String mobileValidateCode) {
            this.mobileValidateCode = mobileValidateCode;
        }

        public int getBbsId() {
            return bbsId;
        }

        public void setBbsId(int bbsId) {
            this.bbsId = bbsId;
        }

        public String getRegisterSource() {
            return registerSource;
        }

        public void setRegisterSource(String registerSource) {
            this.registerSource = registerSource;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public int getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getRegisterIpLocation() {
            return registerIpLocation;
        }

        public void setRegisterIpLocation(String registerIpLocation) {
            this.registerIpLocation = registerIpLocation;
        }

        public String getMarketCodeHj() {
            return marketCodeHj;
        }

        public void setMarketCodeHj(String marketCodeHj) {
            this.marketCodeHj = marketCodeHj;
        }

        public String getWxId() {
            return wxId;
        }

        public void setWxId(String wxId) {
            this.wxId = wxId;
        }

    }

    /**
     * Serializable on its own and as the obj of a WXLoginBean, as long as its Object fields hold
     * serializable values (as parsed JSON does). Primitive fields here read 0 or false when unset,
     * while Object fields accept any value and return it unchanged.
     */
    public static class ObjBean implements Serializable {

        /**
         * userId and loginId are Strings here as in Data, so they can be copied between the two
         * without conversion.
         */
        private String userId;
        private String loginId;
        /**
         * bbsId and bbsGroupId are ints that read 0 when never set, while the neighbouring
         * bbsAuthor, bbsCredits and bbsName are Objects that read null.
         */
        private int bbsId;
        private Object bbsAuthor;
        private int bbsGroupId;
        private Object bbsCredits;
        private String nick;
        private String email;
        private String mobile;
        private String userType;
        /**
         * Like every boolean in ObjBean, signStatus reads false until set, so false and absent
         * look the same to a reader.
         */
        private boolean signStatus;
        private String uuid;
        /**
         * A long that reads 0 until setLastCacheTime runs; no other code in this class changes it.
         */
        private long lastCacheTime;
        private Object loginUrl;
        /**
         * emailStatus is a boolean here, a String in Data and an Object in UserListBean, so each
         * copy between them needs its own conversion.
         */
        private boolean emailStatus;
        private boolean mobileStatus;
        private String userStatus;
        private String loginResult;
        /**
         * productCount, postCount, followCount and replyCount are ints. They read 0 when unset,
         * can't hold a value above 2147483647, and their setters accept negative numbers without
         * any check.
         */
        private int productCount;
        private int postCount;
        private int followCount;
        private int replyCount;
        private Object contacter;
        private Object telephone;
        private Object address;
        private String userName;
        private Object bbsName;
        /**
         * loginCount and creditIntegrea are Strings even though the counters above are ints, so
         * adding them together needs parsing first, for example Integer.parseInt(loginCount).
         */
        private String loginCount;
        private String creditIntegrea;
        private boolean pemission;
        /**
         * A String here; see Data.marketCode for the conversion to and from its int form.
         */
        private String marketCode;
        private Object openId;
        private String avatar;
        private Object lesseeStatus;
        private String shopId;
        private String shopName;
        /**
         * Like every Object field in ObjBean, imServer must hold a serializable value when the
         * enclosing WXLoginBean is written. A value such as a plain Object instance makes the
         * write throw NotSerializableException.
         */
        private Object imServer;
        private Object imStatus;
        private Object userPrime;
        private Object operator;
        /**
         * registerTime is a long here as in Data, so it copies across directly; UserListBean needs
         * a conversion because it holds an Object.
         */
        private long registerTime;
        private String submarket;
        private Object key;
        private Object kdtFlag;
        private String oldUserid;
        private Object userIdSub;
        private Object ip;
        private Object companyUrl;
        private String dyy;
        /**
         * The six boolean flags sellFlag, buyFlag, dyyFlag, thirdserviceFlag, subSellFlag and
         * companyFlag are independent. No method keeps them consistent with dyy or with each
         * other.
         */
        private boolean sellFlag;
        private boolean buyFlag;
        private boolean dyyFlag;
        private boolean thirdserviceFlag;
        private boolean subSellFlag;
        private boolean companyFlag;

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

        public int getBbsId() {
            return bbsId;
        }

        public void setBbsId(int bbsId) {
            this.bbsId = bbsId;
        }

        public Object getBbsAuthor() {
            return bbsAuthor;
        }

        public void setBbsAuthor(Object bbsAuthor) {
            this.bbsAuthor = bbsAuthor;
        }

        public int getBbsGroupId() {
            return bbsGroupId;
        }

        public void setBbsGroupId(int bbsGroupId) {
            this.bbsGroupId = bbsGroupId;
        }

        public Object getBbsCredits() {
            return bbsCredits;
        }

        public void setBbsCredits(Object bbsCredits) {
            this.bbsCredits = bbsCredits;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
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

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public boolean isSignStatus() {
            return signStatus;
        }

        public void setSignStatus(boolean signStatus) {
            this.signStatus = signStatus;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public long getLastCacheTime() {
            return lastCacheTime;
        }

        public void setLastCacheTime(long lastCacheTime) {
            this.lastCacheTime = lastCacheTime;
        }

        public Object getLoginUrl() {
            return loginUrl;
        }

        public void setLoginUrl(Object loginUrl) {
            this.loginUrl = loginUrl;
        }

        public boolean isEmailStatus() {
            return emailStatus;
        }

        public void setEmailStatus(boolean emailStatus) {
            this.emailStatus = emailStatus;
        }

        public boolean isMobileStatus() {
            return mobileStatus;
        }

        public void setMobileStatus(boolean mobileStatus) {
            this.mobileStatus = mobileStatus;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public String getLoginResult() {
            return loginResult;
        }

        public void setLoginResult(String loginResult) {
            this.loginResult = loginResult;
        }

        public int getProductCount() {
            return productCount;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        public int getPostCount() {
            return postCount;
        }

        public void setPostCount(int postCount) {
            this.postCount = postCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public Object getContacter() {
            return contacter;
        }

        public void setContacter(Object contacter) {
            this.contacter = contacter;
        }

        public Object getTelephone() {
            return telephone;
        }

        public void setTelephone(Object telephone) {
            this.telephone = telephone;
        }

        public Object getAddress() {
            return address;
        }

        public void setAddress(Object address) {
            this.address = address;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Object getBbsName() {
            return bbsName;
        }

        public void setBbsName(Object bbsName) {
            this.bbsName = bbsName;
        }

        public String getLoginCount() {
            return loginCount;
        }

        public void setLoginCount(String loginCount) {
            this.loginCount = loginCount;
        }

        public String getCreditIntegrea() {
            return creditIntegrea;
        }

        public void setCreditIntegrea(String creditIntegrea) {
            this.creditIntegrea = creditIntegrea;
        }

        public boolean isPemission() {
            return pemission;
        }

        public void setPemission(boolean pemission) {
            this.pemission = pemission;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(String marketCode) {
            this.marketCode = marketCode;
        }

        public Object getOpenId() {
            return openId;
        }

        public void setOpenId(Object openId) {
            this.openId = openId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public Object getLesseeStatus() {
            return lesseeStatus;
        }

        public void setLesseeStatus(Object lesseeStatus) {
            this.lesseeStatus = lesseeStatus;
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

        public Object getImServer() {
            return imServer;
        }

        public void setImServer(Object imServer) {
            this.imServer = imServer;
        }

        public Object getImStatus() {
            return imStatus;
        }

        public void setImStatus(Object imStatus) {
            this.imStatus = imStatus;
        }

        public Object getUserPrime() {
            return userPrime;
        }

        public void setUserPrime(Object userPrime) {
            this.userPrime = userPrime;
        }

        public Object getOperator() {
            return operator;
        }

        public void setOperator(Object operator) {
            this.operator = operator;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        public String getSubmarket() {
            return submarket;
        }

        public void setSubmarket(String submarket) {
            this.submarket = submarket;
        }

        public Object getKey() {
            return key;
        }

        public void setKey(Object key) {
            this.key = key;
        }

        public Object getKdtFlag() {
            return kdtFlag;
        }

        public void setKdtFlag(Object kdtFlag) {
            this.kdtFlag = kdtFlag;
        }

        public String getOldUserid() {
            return oldUserid;
        }

        public void setOldUserid(String oldUserid) {
            this.oldUserid = oldUserid;
        }

        public Object getUserIdSub() {
            return userIdSub;
        }

        public void setUserIdSub(Object userIdSub) {
            this.userIdSub = userIdSub;
        }

        public Object getIp() {
            return ip;
        }

        public void setIp(Object ip) {
            this.ip = ip;
        }

        public Object getCompanyUrl() {
            return companyUrl;
        }

        public void setCompanyUrl(Object companyUrl) {
            this.companyUrl = companyUrl;
        }

        /**
         * dyy is a String while dyyFlag is a separate boolean; setting one never updates the
         * other.
         */
        public String getDyy() {
            return dyy;
        }

        public void setDyy(String dyy) {
            this.dyy = dyy;
        }

        public boolean isSellFlag() {
            return sellFlag;
        }

        public void setSellFlag(boolean sellFlag) {
            this.sellFlag = sellFlag;
        }

        public boolean isBuyFlag() {
            return buyFlag;
        }

        public void setBuyFlag(boolean buyFlag) {
            this.buyFlag = buyFlag;
        }

        public boolean isDyyFlag() {
            return dyyFlag;
        }

        public void setDyyFlag(boolean dyyFlag) {
            this.dyyFlag = dyyFlag;
        }

        public boolean isThirdserviceFlag() {
            return thirdserviceFlag;
        }

        public void setThirdserviceFlag(boolean thirdserviceFlag) {
            this.thirdserviceFlag = thirdserviceFlag;
        }

        public boolean isSubSellFlag() {
            return subSellFlag;
        }

        public void setSubSellFlag(boolean subSellFlag) {
            this.subSellFlag = subSellFlag;
        }

        public boolean isCompanyFlag() {
            return companyFlag;
        }

        /**
         * Like every setter in this file, it overwrites the field without checking the value and
         * returns nothing, so the last call wins.
         */
        public void setCompanyFlag(boolean companyFlag) {
            this.companyFlag = companyFlag;
        }
    }
}
