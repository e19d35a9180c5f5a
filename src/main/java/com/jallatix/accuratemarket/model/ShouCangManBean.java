/*
 * Holds one page of users who collected the shop: common has one row per user with id, name,
 * avatar and register time. threadSum is set on its own and is not checked against common's size.
 */
package com.jallatix.accuratemarket.model;

import java.util.List;

/**
 * The users who collected the shop, one page of them: threadSum is the total, common the rows (registerTime as yyyyMMddHHmmss).
 */
public class ShouCangManBean {
    private int threadSum;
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

    public static class CommonBean {
        private String userId;
        private String userName;
        private String avatar;
        /**
         * A 14-digit yyyyMMddHHmmss number is far beyond the int range of about 2.1 billion but
         * fits a long. It is digits laid out as a calendar time, not milliseconds, so passing it
         * to new Date gives a wrong moment; it has to be formatted as text and parsed with that
         * pattern.
         */
        private long registerTime;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getRegisterTime() {
            return registerTime;
        }

        public void setRegisterTime(long registerTime) {
            this.registerTime = registerTime;
        }
    }
}
