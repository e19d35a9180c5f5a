/*
 * Holds one user's profile as returned for chat: a few top-level values, plus a nested UserBean
 * with shop and contact details and a nested OperatorBean with operator account details. Setters
 * store values exactly as given. Many getters tidy missing values on read: a null is replaced by a
 * default and written back into the field, so the first read changes the object's state. Several
 * UserBean getters also strip the text "null" from the returned copy. getUser creates an empty
 * UserBean when none is set, so callers can chain calls on it, while getOperator returns whatever
 * was stored, null included.
 */
package com.jallatix.chat.model;

import android.text.TextUtils;

public class userInfo {
    /**
     * Primitive int, so it reads as 0 until a value is set.
     */
    private int integral;
    private String ip;
    private String logo;
    private String level;
    private String showroom;
    private UserBean user;
    private OperatorBean operator;

    public String getShowroom() {
        return showroom;
    }

    public void setShowroom(String showroom) {
        this.showroom = showroom;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case is replaced by a fixed
     * placeholder label. That label is also stored, so later reads and isEmpty checks see a
     * non-empty value.
     */
    public String getIp() {
        if (TextUtils.isEmpty(ip)) {
            ip = "未知";
        }
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
    /**
     * Lazily creates an empty UserBean and keeps it, so repeated calls return the same instance
     * and changes made through it persist on this object.
     */
    public UserBean getUser() {
        if (user == null) {
            user = new UserBean();
        }
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Unlike getUser, this has no default, so callers must handle null when no operator was set.
     */
    public OperatorBean getOperator() {
        return operator;
    }

    public void setOperator(OperatorBean operator) {
        this.operator = operator;
    }

    /**
     * Operator account details. Every getter here replaces null with "" and stores it, except
     * getId, which returns a primitive, and getLeaderLoginName, which passes null through.
     */
    public static class OperatorBean {

        private int id;
        private String loginName;
        private String realName;
        private String contactTel;
        private String workphoto;
        private String leaderLoginName;
        private String yiwugouuserid;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Both null and the literal four-letter text "null" count as missing. Either becomes ""
         * and is stored, so a value read as "null" is gone for good after one call.
         */
        public String getLoginName() {
            if (loginName == null || loginName.equals("null")) {
                loginName = "";
            }
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        /**
         * Only a real null is defaulted here; the literal text "null" is returned unchanged,
         * unlike getLoginName.
         */
        public String getRealName() {
            if (realName == null) {
                realName = "";
            }
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getContactTel() {
            if (contactTel == null) {
                contactTel = "";
            }
            return contactTel;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public String getWorkphoto() {
            if (workphoto == null) {
                workphoto = "";
            }
            return workphoto;
        }

        public void setWorkphoto(String workphoto) {
            this.workphoto = workphoto;
        }

        /**
         * No default: returns null if it was never set.
         */
        public String getLeaderLoginName() {
            return leaderLoginName;
        }

        public void setLeaderLoginName(String leaderLoginName) {
            this.leaderLoginName = leaderLoginName;
        }

        public String getYiwugouuserid() {
            if (yiwugouuserid == null) {
                yiwugouuserid = "";
            }
            return yiwugouuserid;
        }

        public void setYiwugouuserid(String yiwugouuserid) {
            this.yiwugouuserid = yiwugouuserid;
        }
    }

    /**
     * Shop and contact details for the user. String getters fall into three groups: plain
     * pass-through, null/empty to "" via TextUtils.isEmpty, and null to "" followed by removal of
     * every "null" substring from the returned copy.
     */
    public static class UserBean {

        private String boothNo;
        private String submarket;
        /**
         * Primitive long, 0 when absent. Its unit is whatever the setter's caller supplies;
         * nothing here converts it.
         */
        private long registerTime;
        private String weixin;
        private String qq;
        private String licenseImg;
        private String telphone;
        private String sellRetail;
        private String introduction;
        private String contacter;
        private String longitude;
        private String latitude;
        private String gdLongitude;
        private String gdLatitude;
        private String notice;
        private String mainProduct;
        private String shopUrlId;
        private String safeMobile;
        private String shopId;
        private String userId;
        private String shopName;
        private String shopAddress;
        private String mobile;
        private String mobile1;
        private String email;
        private String photo;
        private String type;
        private String quyu;

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }

        public String getSubmarket() {
            return submarket;
        }

        public void setSubmarket(String submarket) {
            this.submarket = submarket;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }

        /**
         * isEmpty also matches "", so storing "" for it changes nothing; in effect only null is
         * replaced. The same holds for getQq and getContacter.
         */
        public String getWeixin() {
            if (TextUtils.isEmpty(weixin)) {
                weixin = "";
            }
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getQq() {
            if (TextUtils.isEmpty(qq)) {
                qq = "";
            }
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getLicenseImg() {
            return licenseImg;
        }

        public void setLicenseImg(String licenseImg) {
            this.licenseImg = licenseImg;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getSellRetail() {
            return sellRetail;
        }

        public void setSellRetail(String sellRetail) {
            this.sellRetail = sellRetail;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getContacter() {
            if (TextUtils.isEmpty(contacter)) {
                contacter = "";
            }
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        /**
         * Reads gdLongitude, not the longitude field, so to change what this returns you must call
         * setGdLongitude; setLongitude alone has no effect here.
         */
        public String getLongitude() {
            return getGdLongitude();
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        /**
         * Same as getLongitude: returns gdLatitude, not the value given to setLatitude.
         */
        public String getLatitude() {
            return getGdLatitude();
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getGdLongitude() {
            return gdLongitude;
        }

        public void setGdLongitude(String gdLongitude) {
            this.gdLongitude = gdLongitude;
        }

        public String getGdLatitude() {
            return gdLatitude;
        }

        public void setGdLatitude(String gdLatitude) {
            this.gdLatitude = gdLatitude;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }

        public String getShopUrlId() {
            return shopUrlId;
        }

        public void setShopUrlId(String shopUrlId) {
            this.shopUrlId = shopUrlId;
        }

        public String getSafeMobile() {
            return safeMobile;
        }

        public void setSafeMobile(String safeMobile) {
            this.safeMobile = safeMobile;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * A null is stored as "". Every occurrence of "null" is then removed from the returned
         * copy only, and the field is left as is. For example, "nullShop" reads as "Shop" and
         * "null" reads as "". The same pattern repeats in the getters that follow.
         */
        public String getShopName() {
            if (shopName == null) {
                shopName = "";
            }
            return shopName.replace("null", "");
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopAddress() {
            if (shopAddress == null) {
                shopAddress = "";
            }
            return shopAddress.replace("null", "");
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getMobile() {
            if (mobile == null) {
                mobile = "";
            }
            return mobile.replace("null", "");
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile1() {
            if (mobile1 == null) {
                mobile1 = "";
            }
            return mobile1.replace("null", "");
        }

        public void setMobile1(String mobile1) {
            this.mobile1 = mobile1;
        }

        public String getEmail() {
            if (email == null) {
                email = "";
            }
            return email.replace("null", "");
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPhoto() {
            if (photo == null) {
                photo = "";
            }
            return photo.replace("null", "");
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * Defaults to "0" rather than "", and stores it. A stored literal "null" is still stripped
         * to "", so null reads as "0" but "null" reads as "".
         */
        public String getType() {
            if (type == null) {
                type = "0";
            }
            return type.replace("null", "");
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getQuyu() {
            if (quyu == null) {
                quyu = "";
            }
            return quyu.replace("null", "");
        }

        public void setQuyu(String quyu) {
            this.quyu = quyu;
        }
    }
}
