/*
 * Wraps a code, a message and a DataBean with price totals, text fields, two lists of Strings and
 * a list of VipRightsBean. The three prices are longs while the text fields are Strings; each
 * VipRightsBean adds a name, a value, a long price and a check flag kept on the entry. Nothing in
 * these classes adds prices together, so any total of checked rights is worked out by the caller.
 */
package com.jallatix.index.models;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class SellerVipChargeBean implements Serializable {
    private int code;
    private String message;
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

    public static class DataBean implements Serializable {
        /**
         * Prices in this bean are longs, so they default to 0 when unset and whole-number sums
         * stay exact; the unit is not fixed by this class.
         */
        private long vip1TotalPrice;
        private long activePointsPrice;
        private long recommendPrice;
        /**
         * Text fields, each null until its setter runs; this class does no formatting.
         */
        private String introduction;
        private String basicRight;
        /**
         * Two separate String fields; nothing here checks the format of either.
         */
        private String kefuName;
        private String kefuphone;
        private String ycp;
        /**
         * Two String lists kept separately; nothing here pairs their elements by index, so
         * recommendBase.get(i) and recommendGive.get(i) are not tied by this class.
         */
        private List<String> recommendBase;
        private List<String> recommendGive;
        private List<VipRightsBean> vipRights;

        public long getVip1TotalPrice() {
            return vip1TotalPrice;
        }

        public void setVip1TotalPrice(long vip1TotalPrice) {
            this.vip1TotalPrice = vip1TotalPrice;
        }

        public long getActivePointsPrice() {
            return activePointsPrice;
        }

        public void setActivePointsPrice(long activePointsPrice) {
            this.activePointsPrice = activePointsPrice;
        }

        public long getRecommendPrice() {
            return recommendPrice;
        }

        public void setRecommendPrice(long recommendPrice) {
            this.recommendPrice = recommendPrice;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getBasicRight() {
            return basicRight;
        }

        public void setBasicRight(String basicRight) {
            this.basicRight = basicRight;
        }

        public String getKefuName() {
            return kefuName;
        }

        public void setKefuName(String kefuName) {
            this.kefuName = kefuName;
        }

        public String getKefuphone() {
            return kefuphone;
        }

        public void setKefuphone(String kefuphone) {
            this.kefuphone = kefuphone;
        }

        public String getYcp() {
            return ycp;
        }

        public void setYcp(String ycp) {
            this.ycp = ycp;
        }

        public List<String> getRecommendBase() {
            return recommendBase;
        }

        public void setRecommendBase(List<String> recommendBase) {
            this.recommendBase = recommendBase;
        }

        public List<String> getRecommendGive() {
            return recommendGive;
        }

        public void setRecommendGive(List<String> recommendGive) {
            this.recommendGive = recommendGive;
        }

        /**
         * Returns this list itself, so setting check on a right through it changes the entry for
         * every holder of the bean.
         */
        public List<VipRightsBean> getVipRights() {
            return vipRights;
        }

        public void setVipRights(List<VipRightsBean> vipRights) {
            this.vipRights = vipRights;
        }

        public static class VipRightsBean implements Serializable {
            private String name;
            private String value;
            /**
             * Whole-number price per right; a caller summing the checked rights, for example two
             * checked rights of 100 and 250, gets 350 by adding getPrice() of each.
             */
            private long price;
            /**
             * False until setCheck is called.
             */
            private boolean check;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public long getPrice() {
                return price;
            }

            public void setPrice(long price) {
                this.price = price;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
