/*
 * Plain data holder: one nested UserBean with string fields for the login outcome, account, shop
 * and profile values. No method checks or converts anything; every getter returns what its setter
 * last stored, and fields stay null until set, so callers must handle a missing user or result.
 */
package com.jallatix.creditpayment.models;

/** The answer of the login call: the user and whether login succeeded (user.loginResult "SUCCESS"). */
public class loginprocess {
    /**
     * null until setUser is called, so read user before calling getLoginResult.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {
        /**
         * Only stored here; no method of this class compares it with anything.
         */
        private String loginResult;
        private String type;
        private String userId;
        private String userName;
        private String shopId;
        private String shopName;
        private String mobile;
        private String nick;
        private String photo;

        public String getLoginResult() {
            return loginResult;
        }

        public void setLoginResult(String loginResult) {
            this.loginResult = loginResult;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
