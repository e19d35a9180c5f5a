/*
 * Describes a user's membership and selling status as a response envelope of code and message
 * around a DataBean. The DataBean holds management types, two message strings, flags for display
 * and selling mode, and a nested UserVipBean. Most accessors pass values through unchanged. Two
 * getters of UserVipBean normalise on read and write the result back into the field: memberTime
 * turns null or empty into "", and vipName turns "未设置" into "非会员". Because this write-back happens
 * inside a getter, every later read sees the normalised value.
 */
package com.jallatix.index.models;

import android.text.TextUtils;

public class UserVipInfoBean {


    private int code;
    private String message;
    /**
     * Null if never set.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no enclosing UserVipInfoBean.
     */
    public static class DataBean {

        private String manageType;
        private String manageTypeSelect;
        private String MSG_ONE;
        private String MSG_TWO;
        /**
         * dht and dropShipping are Strings, while shopGift and companyPersonType are ints and
         * isstop is a boolean, so each flag needs a check of its own type.
         */
        private String dht;  //点货堂
        private String dropShipping;//代销
        private UserVipBean userVip;
        /**
         * An int that reads as 0 when the value was never sent.
         */
        private int shopGift;//是否显示标准模板
        private int companyPersonType;//公司个人标识

        public int getCompanyPersonType() {
            return companyPersonType;
        }

        public void setCompanyPersonType(int companyPersonType) {
            this.companyPersonType = companyPersonType;
        }

        public int getShopGift() {
            return shopGift;
        }

        public void setShopGift(int shopGift) {
            this.shopGift = shopGift;
        }

        public String getDht() {
            return dht;
        }

        public void setDht(String dht) {
            this.dht = dht;
        }

        public String getDropShipping() {
            return dropShipping;
        }

        public void setDropShipping(String dropShipping) {
            this.dropShipping = dropShipping;
        }

        /**
         * A plain field despite sitting among the accessors; its getter is isIsstop and its setter
         * sits further down.
         */
        private boolean isstop;//是否被停止代销     true:停止代销

        public boolean isIsstop() {
            return isstop;
        }


        public String getManageType() {
            return manageType;
        }

        public void setManageType(String manageType) {
            this.manageType = manageType;
        }

        public String getManageTypeSelect() {
            return manageTypeSelect;
        }

        public void setManageTypeSelect(String manageTypeSelect) {
            this.manageTypeSelect = manageTypeSelect;
        }

        public String getMSG_ONE() {
            return MSG_ONE;
        }

        public void setMSG_ONE(String MSG_ONE) {
            this.MSG_ONE = MSG_ONE;
        }

        public String getMSG_TWO() {
            return MSG_TWO;
        }

        public void setMSG_TWO(String MSG_TWO) {
            this.MSG_TWO = MSG_TWO;
        }


        public void setIsstop(boolean isstop) {
            this.isstop = isstop;
        }

        public UserVipBean getUserVip() {
            return userVip;
        }

        public void setUserVip(UserVipBean userVip) {
            this.userVip = userVip;
        }

        /**
         * Every field is a String, including vip and isMember, so membership is not held as a
         * boolean here.
         */
        public static class UserVipBean {

            private String userId;
            private String vip;
            private String isMember;
            private String vipName;
            private String memberTime;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getVip() {
                return vip;
            }

            public void setVip(String vip) {
                this.vip = vip;
            }

            public String getIsMember() {
                return isMember;
            }

            public void setIsMember(String isMember) {
                this.isMember = isMember;
            }

            public String getMemberTime() {
                // TextUtils.isEmpty covers both null and "", so once this getter has run the field
                // is never null.
                if (TextUtils.isEmpty(memberTime)) {
                    memberTime = "";
                }
                return memberTime;
            }

            public void setMemberTime(String memberTime) {
                this.memberTime = memberTime;
            }

            public String getVipName() {
                // The constant comes first so that a null vipName gives false instead of throwing;
                // a null name is returned as null.
                if ("未设置".equals(vipName)) {
                    vipName = "非会员";
                }
                return vipName;
            }

            public void setVipName(String vipName) {
                this.vipName = vipName;
            }
        }
    }
}
