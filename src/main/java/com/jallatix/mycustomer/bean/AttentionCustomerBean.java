/*
 * Holds a code, a message and a data object with a total count and a list of shop entries. Each
 * entry gives a user id, avatar, shop name, create time and a flag, all as Strings. Every member
 * is a private field behind a plain getter and setter, with no validation, copying or derived
 * values.
 */
package com.jallatix.mycustomer.bean;

import java.util.List;

/**
 * No constructor is declared, so the default no-argument one leaves code at 0 and message and data
 * null until the setters run.
 */
public class AttentionCustomerBean {
    private int code;
    private String message;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * totalCount is set on its own and is not computed from shopList, so the two can differ,
         * for example totalCount 40 with a shopList of 10 entries.
         */
        private int totalCount;
        private List<ShopList> shopList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ShopList> getShopList() {
            return shopList;
        }

        public void setShopList(List<ShopList> shopList) {
            this.shopList = shopList;
        }

        public static class ShopList {
            private String userId;
            private String avatar;
            private String shopName;
            private String createTime;
            /**
             * flag is a String, so compare it with equals. It is null when not set.
             */
            private String flag;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }
        }
    }
}
