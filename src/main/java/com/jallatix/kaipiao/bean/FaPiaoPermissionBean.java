/*
 * Holds a code and, nested two levels down in ShopInvioceBean, a mobile number. Each level is
 * Serializable so the whole object can be written out.
 */
package com.jallatix.kaipiao.bean;

import java.io.Serializable;

public class FaPiaoPermissionBean implements Serializable {
    /**
     * 0 when never set; nothing here fixes its meaning.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until set, so getShopInvioce().getMobile() needs a null check first.
         */
        private FaPiaoPermissionBean.DataBean.ShopInvioceBean shopInvioce;

        public FaPiaoPermissionBean.DataBean.ShopInvioceBean getShopInvioce() {
            return shopInvioce;
        }

        public void setShopInvioce(FaPiaoPermissionBean.DataBean.ShopInvioceBean shopInvioce) {
            this.shopInvioce = shopInvioce;
        }

        public static class ShopInvioceBean implements Serializable {
            /**
             * Kept as a string as given, with no format check.
             */
            private String mobile;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}
