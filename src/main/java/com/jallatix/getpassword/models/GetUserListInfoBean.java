/*
 * Holds a user-list result: an info string, two flags and a list of UserListBean records, each a
 * flat set of account fields. Values move only through paired getters and setters. No method
 * checks, copies or derives anything, so the object reads back exactly what was last set, with
 * null, false or an empty list passed through as is. No call order is required. Unlike WXLoginBean
 * in the same package, neither class here implements Serializable, so Java object streams can't
 * write it.
 */
package com.jallatix.getpassword.models;

import java.util.List;

public class GetUserListInfoBean {

    /**
     * Free text whose format is never checked; it is null until setInfo is called.
     */
    private String info;
    /**
     * Both flags are primitive booleans, so a new instance reads false for flag and newUser until
     * their setters run, and a caller can't tell an unset flag from one set to false.
     */
    private boolean flag;
    private boolean newUser;
    /**
     * The setter keeps the caller's list reference and the getter returns that same reference.
     * Adding to or clearing the list from either side changes what this bean holds, and null stays
     * null.
     */
    private List<UserListBean> userList;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    /**
     * Static nested, so it can be built without an enclosing GetUserListInfoBean. Most fields are
     * typed Object, so their setters take any value (a String, a number or a map) and the getters
     * hand it back uncast; callers must check the runtime type before using one.
     */
    public static class UserListBean {

        private String userId;
        private Object oldUserid;
        private Object userName;
        private Object userLimit;
        private String mobile;
        private Object email;
        private Object userPassword;
        private String userType;
        private Object emailStatus;
        private Object creditIntegrea;
        private Object emailValidateCode;
        /**
         * registerTime is an Object here but a long in WXLoginBean.Data and ObjBean, so moving a
         * value between them needs an explicit conversion, such as ((Number) value).longValue()
         * when a number was stored.
         */
        private Object registerTime;
        private Object errorCount;
        private Object freezeReason;
        private Object loginCount;
        private Object lastLogin;
        private Object status;
        /**
         * mobileStatus is the only primitive field in this class, so it reads false when never
         * set, while every other field reads null.
         */
        private boolean mobileStatus;
        private String mobileValidateCode;
        private Object bbsId;
        private String registerSource;
        /**
         * loginId and userId are separate Strings; setting one never touches the other.
         */
        private String loginId;
        private Object marketCode;
        /**
         * openId is an Object, as is marketCode, so whatever goes in comes back as the same object
         * with no conversion.
         */
        private Object openId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Object getOldUserid() {
            return oldUserid;
        }

        public void setOldUserid(Object oldUserid) {
            this.oldUserid = oldUserid;
        }

        public Object getUserName() {
            return userName;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }

        public Object getUserLimit() {
            return userLimit;
        }

        public void setUserLimit(Object userLimit) {
            this.userLimit = userLimit;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public Object getUserPassword() {
            return userPassword;
        }

        public void setUserPassword(Object userPassword) {
            this.userPassword = userPassword;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public Object getEmailStatus() {
            return emailStatus;
        }

        public void setEmailStatus(Object emailStatus) {
            this.emailStatus = emailStatus;
        }

        public Object getCreditIntegrea() {
            return creditIntegrea;
        }

        public void setCreditIntegrea(Object creditIntegrea) {
            this.creditIntegrea = creditIntegrea;
        }

        public Object getEmailValidateCode() {
            return emailValidateCode;
        }

        public void setEmailValidateCode(Object emailValidateCode) {
            this.emailValidateCode = emailValidateCode;
        }

        public Object getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(Object registerTime) {
            this.registerTime = registerTime;
        }

        public Object getErrorCount() {
            return errorCount;
        }

        public void setErrorCount(Object errorCount) {
            this.errorCount = errorCount;
        }

        public Object getFreezeReason() {
            return freezeReason;
        }

        public void setFreezeReason(Object freezeReason) {
            this.freezeReason = freezeReason;
        }

        public Object getLoginCount() {
            return loginCount;
        }

        public void setLoginCount(Object loginCount) {
            this.loginCount = loginCount;
        }

        public Object getLastLogin() {
            return lastLogin;
        }

        public void setLastLogin(Object lastLogin) {
            this.lastLogin = lastLogin;
        }

        public Object getStatus() {
            return status;
        }

        public void setStatus(Object status) {
            this.status = status;
        }

        public boolean isMobileStatus() {
            return mobileStatus;
        }

        public void setMobileStatus(boolean mobileStatus) {
            this.mobileStatus = mobileStatus;
        }

        public String getMobileValidateCode() {
            return mobileValidateCode;
        }

        public void setMobileValidateCode(String mobileValidateCode) {
            this.mobileValidateCode = mobileValidateCode;
        }

        public Object getBbsId() {
            return bbsId;
        }

        public void setBbsId(Object bbsId) {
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

        public Object getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(Object marketCode) {
            this.marketCode = marketCode;
        }

        public Object getOpenId() {
            return openId;
        }

        public void setOpenId(Object openId) {
            this.openId = openId;
        }
    }
}
