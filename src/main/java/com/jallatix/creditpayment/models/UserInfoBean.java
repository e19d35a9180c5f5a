/*
 * Holds user and shop profile data as a plain bean. A UserBean sits under the user field, and a
 * UserPrimeBean sits under UserBean's userPrime field. Most getters and setters pass values
 * straight through. Some getters normalize instead: several String getters turn a null field into
 * an empty string and store it back, a few also strip the text "null", and getUserPrime and getCn
 * fill in defaults on first read. Because those getters write to the field, the first read can
 * change what later reads return.
 */
package com.jallatix.creditpayment.models;

import java.util.List;

public class UserInfoBean {

    private  boolean isbind;
    private  boolean isshow;
    /**
     * 商家LOGO
     */
    private String shopLogo;
    private String shopMainProduct; //主营
    private UserBean user;
    private String realName;
    private String managerName;
    /**
     * Starts at -1 instead of the int default 0, so a bean whose value was never set returns -1
     * from getIsPerfect.
     */
    private int isPerfect = -1;
    private String certificateno;
    private boolean userLessee;
    private String shopLicenseStatus;
    private String idCardStatus;
    private boolean shopLicense;
    private int quickRefund;
    private boolean wxMessageStatus;

    private int exchangeService;
    /**
     * The setter stores the caller's List reference without copying it, and the getter returns
     * that same reference, so it is null until set.
     */
    private List<String> userProfile;


    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public boolean isIsbind() {
        return isbind;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public boolean isIsshow() {
        return isshow;
    }

    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public boolean isWxMessageStatus() {
        return wxMessageStatus;
    }

    public void setWxMessageStatus(boolean wxMessageStatus) {
        this.wxMessageStatus = wxMessageStatus;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(int isPerfect) {
        this.isPerfect = isPerfect;
    }

    public int getQuickRefund() {
        return quickRefund;
    }

    public void setQuickRefund(int quickRefund) {
        this.quickRefund = quickRefund;
    }

    public int getExchangeService() {
        return exchangeService;
    }

    public void setExchangeService(int exchangeService) {
        this.exchangeService = exchangeService;
    }

    public List<String> getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(List<String> userProfile) {
        this.userProfile = userProfile;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }


    /**
     * A null field is replaced with an empty string and written back, so later calls skip this
     * branch.
     */
    public String getManagerName() {
        if (managerName == null) {
            managerName = "";
        }
        // Removes every occurrence of the substring "null", not only an exact match: "null"
        // becomes "" and "Annull Lee" becomes "An Lee". The field keeps its text; only the
        // returned copy is changed.
        return managerName.replace("null", "");
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getCertificateno() {
        return certificateno;
    }

    public void setCertificateno(String certificateno) {
        this.certificateno = certificateno;
    }

    public boolean isUserLessee() {
        return userLessee;
    }

    public boolean isShopLicense() {
        return shopLicense;
    }

    public void setShopLicense(boolean shopLicense) {
        this.shopLicense = shopLicense;
    }

    public void setUserLessee(boolean userLessee) {
        this.userLessee = userLessee;
    }

    public String getShopLicenseStatus() {
        return shopLicenseStatus;
    }

    public void setShopLicenseStatus(String shopLicenseStatus) {
        this.shopLicenseStatus = shopLicenseStatus;
    }

    public String getShopMainProduct() {
        return shopMainProduct;
    }

    public void setShopMainProduct(String shopMainProduct) {
        this.shopMainProduct = shopMainProduct;
    }

    public String getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(String idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    /**
     * User record held in UserInfoBean.user. Several getters here replace null with a stored empty
     * string, so even a read-only caller can change the bean's fields.
     */
    public static class UserBean {
        private String activePoints;
        private String birth;
        private String contacter;
        private String contacterMobile;
        private String contacterMobile2;
        private String email;
        private String loginId;
        private String mobile;
        private String name;
        private String weixin;

        public int getInvoiceFlag() {
            return invoiceFlag;
        }

        public void setInvoiceFlag(int invoiceFlag) {
            this.invoiceFlag = invoiceFlag;
        }

        /**
         * Declared below its accessors. As a primitive it reads 0 until setInvoiceFlag is called.
         */
        private int invoiceFlag ;


        private String nick;
        private String notice;
        private String operator;
        private String photo;
        private String qq;
        private String sex;
        private String submarket;
        private String tel;
        private  String wxnick ;


        /**
         * Never returns null: a null field becomes "" and stays that way for later reads.
         */
        public String getWxnick() {

            if(wxnick == null){
                wxnick = "" ;
            }
            return wxnick;
        }

        public void setWxnick(String wxnick) {
            this.wxnick = wxnick;
        }

        /**
         * Lazily creates an empty UserPrimeBean on first read and keeps it, so a chain like
         * getUserPrime().getCn() needs no null check. A later setUserPrime(null) is undone by the
         * next read.
         */
        public UserPrimeBean getUserPrime() {
            if (userPrime == null) {
                userPrime = new UserPrimeBean();
            }
            return userPrime;
        }

        public void setUserPrime(UserPrimeBean userPrime) {
            this.userPrime = userPrime;
        }

        private UserPrimeBean userPrime;

        public String getSubmarket() {
            return submarket;
        }

        public void setSubmarket(String submarket) {
            this.submarket = submarket;
        }

        /**
         * 详细地址
         */
        private String shopAddress;
        private String type;
        private String userId;
        private  String safeMobile;

        /**
         * Same rule as getWxnick: null is replaced with a stored empty string.
         */
        public String getSafeMobile() {

            if(safeMobile == null){
                safeMobile = "" ;
            }

            return safeMobile;
        }

        public void setSafeMobile(String safeMobile) {
            this.safeMobile = safeMobile;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        /**
         * Same rule as getManagerName: null becomes a stored empty string, then every "null"
         * substring is removed from the returned text.
         */
        public String getShopAddress() {
            if (shopAddress == null) {
                shopAddress = "";
            }
            return shopAddress.replace("null", "");
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        /**
         * Unlike getShopAddress, this clears only an exact "null" value, and it writes "" into the
         * field in that case too. A mobile of "0null1" is returned unchanged.
         */
        public String getMobile() {
            if (mobile == null || mobile.equals("null")) {
                mobile = "";
            }
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * Null becomes a stored empty string here and in getTel, getSex, getOperator,
         * getActivePoints and getSellRetail. Getters such as getName, getEmail and getBirth return
         * the field as stored, possibly null.
         */
        public String getWeixin() {
            if (weixin == null) {
                weixin = "";
            }
            return weixin;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public String getTel() {
            if (tel == null) {
                tel = "";
            }
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getSex() {
            if (sex == null) {
                sex = "";
            }
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getOperator() {
            if (operator == null) {
                operator = "";
            }
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getContacterMobile() {
            return contacterMobile;
        }

        public void setContacterMobile(String contacterMobile) {
            this.contacterMobile = contacterMobile;
        }

        public String getContacterMobile2() {
            return contacterMobile2;
        }

        public void setContacterMobile2(String contacterMobile2) {
            this.contacterMobile2 = contacterMobile2;
        }

        public String getActivePoints() {
            if (activePoints == null) {
                activePoints = "";
            }
            return activePoints;
        }

        public void setActivePoints(String activePoints) {
            this.activePoints = activePoints;
        }

        /**
         * Declared after the other fields but follows the same null-to-empty rule in its getter.
         */
        private String sellRetail;

        public String getSellRetail() {
            if (sellRetail == null) {
                sellRetail = "";
            }
            return sellRetail;
        }

        public void setSellRetail(String sellRetail) {
            this.sellRetail = sellRetail;
        }
    }

    /**
     * Record reached through UserBean.getUserPrime. Only getCn normalizes; getCode returns the
     * field as stored.
     */
    public static class UserPrimeBean {

        private String cn;
        private String code;

        public String getCn() {
            // A null cn is replaced with the default label "普通会员" and stored, so later reads
            // return that label.
            if (cn == null) {
                cn = "普通会员";
            }
            // Replaces the substring "非会员" with "普通会员" in the returned copy only; the field is
            // unchanged. For example, a stored "非会员" returns "普通会员". Any text without that
            // substring comes back as stored.
            return cn.replace("非会员", "普通会员");
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
