/*
 * Holds a response whose data part wraps one VIP password settings record. Accessors only read and
 * write fields: getData can return null before setData is called, and getVipPassword can too. The
 * nested record holds the password and its label as strings and the status, counts and switches as
 * ints.
 */
package com.jallatix.vip.bean;

public class VipPassWordSetBean extends BaseBean {
    /**
     * Null until setData is called; getData returns it unchecked.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * May be null, so reading the record goes through two levels that can each be null.
         */
        private VipPasswordBean vipPassword;

        public VipPasswordBean getVipPassword() {
            return vipPassword;
        }

        public void setVipPassword(VipPasswordBean vipPassword) {
            this.vipPassword = vipPassword;
        }

        /**
         * Field values are stored as given; none of them is checked against another.
         */
        public static class VipPasswordBean {

            private int productVip;
            private int productVipCount;
            /**
             * Stored and returned as given, with no transformation here.
             */
            private String productVipPwd;
            /**
             * Held as int next to the string password; it reads 0 when it is never set, like the
             * other int fields.
             */
            private int productVipPwdStatus;
            private String shopLabel;
            private String userId;
            private int yunCang;

            public int getProductVip() {
                return productVip;
            }

            public void setProductVip(int productVip) {
                this.productVip = productVip;
            }

            public int getProductVipCount() {
                return productVipCount;
            }

            public void setProductVipCount(int productVipCount) {
                this.productVipCount = productVipCount;
            }

            public String getProductVipPwd() {
                return productVipPwd;
            }

            public void setProductVipPwd(String productVipPwd) {
                this.productVipPwd = productVipPwd;
            }

            public int getProductVipPwdStatus() {
                return productVipPwdStatus;
            }

            public void setProductVipPwdStatus(int productVipPwdStatus) {
                this.productVipPwdStatus = productVipPwdStatus;
            }

            public String getShopLabel() {
                return shopLabel;
            }

            public void setShopLabel(String shopLabel) {
                this.shopLabel = shopLabel;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getYunCang() {
                return yunCang;
            }

            public void setYunCang(int yunCang) {
                this.yunCang = yunCang;
            }
        }
    }
}
