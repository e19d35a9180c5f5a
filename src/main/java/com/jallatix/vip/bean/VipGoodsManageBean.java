/*
 * Holds one response listing goods: a code, a message, and a data block with a count and a list of
 * rows. The count is stored apart from the list, so the list's size and threadSum need not agree.
 */
package com.jallatix.vip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the seller's VIP goods: threadSum in all; sellFlag "1" on sale, "0" taken off; prices in cents.
 */
public class VipGoodsManageBean implements Serializable {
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
         * threadSum is set independently of common, and nothing here derives one from the other.
         */
        private int threadSum;
        /**
         * The list is null until set and is returned as stored, so callers share it.
         */
        private List<CommonBean> common;

        public int getThreadSum() {
            return threadSum;
        }

        public void setThreadSum(int threadSum) {
            this.threadSum = threadSum;
        }

        public List<CommonBean> getCommon() {
            return common;
        }

        public void setCommon(List<CommonBean> common) {
            this.common = common;
        }

        public static class CommonBean implements Serializable {
            private String id;
            private String title;
            private String picture;
            /**
             * Prices are text, so comparing sellPrice with maxPrice needs parsing first. Nothing
             * here checks which is larger.
             */
            private String sellPrice;
            private String maxPrice;
            /**
             * sellFlag is a String, so checks against it must use equals rather than ==.
             */
            private String sellFlag;
            /**
             * The update time is kept as text, and no format is checked here.
             */
            private String updateTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(String sellPrice) {
                this.sellPrice = sellPrice;
            }

            public String getMaxPrice() {
                return maxPrice;
            }

            public void setMaxPrice(String maxPrice) {
                this.maxPrice = maxPrice;
            }

            public String getSellFlag() {
                return sellFlag;
            }

            public void setSellFlag(String sellFlag) {
                this.sellFlag = sellFlag;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
