/*
 * Holds user profile figures (score, news, follow and fan counts, all kept as strings) plus a
 * nested UserInfoBean with identity and shop fields. Only getScoreBean and UserInfoBean.getVipShop
 * alter what they return. The first normalizes the score text and the second turns null into an
 * empty string; every other getter returns its stored value.
 */
package com.jallatix.chat.model;

public class UserInformationBean {

    private String scoreBean;
    private String newsCount;
    private String followCount;
    private UserInfoBean userInfo;
    private String fansCount;

    /**
     * Null becomes "0", and one trailing ".0" is cut off, with the result written back to the
     * field. For example, "12.0" reads as "12", "12.50" stays unchanged, and ".0" alone reads as
     * "". Each call strips only one ".0", so "1.0.0" reads as "1.0" first and as "1" on the next
     * call.
     */
    public String getScoreBean() {
        if (scoreBean==null){
            scoreBean="0";
        }
        if (scoreBean.endsWith(".0")){
            scoreBean = scoreBean.substring(0,scoreBean.length()-2);
        }
        return scoreBean;
    }

    public void setScoreBean(String scoreBean) {
        this.scoreBean = scoreBean;
    }

    public String getNewsCount() {
        return newsCount;
    }

    public void setNewsCount(String newsCount) {
        this.newsCount = newsCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public static class UserInfoBean {

        private String userId;
        private String mobile;
        private String userName;
        private String userType;
        private String shopId;
        private String avatar;
        /**
         * Typed Object, so the stored value comes back uncast and callers must check its runtime
         * type before using it.
         */
        private Object lesseeStatus;
        private String vipShop;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Null is replaced by "" and stored, so callers can compare or test the length without a
         * null check.
         */
        public String getVipShop() {
            if (vipShop == null) {
                vipShop = "";
            }
            return vipShop;
        }

        public void setVipShop(String vipShop) {
            this.vipShop = vipShop;
        }

        public Object getLesseeStatus() {
            return lesseeStatus;
        }

        public void setLesseeStatus(Object lesseeStatus) {
            this.lesseeStatus = lesseeStatus;
        }
    }
}
