/*
 * Holds a code, a message and a data object with an int totalNum and a list of user entries. Each
 * entry is a user id, name, avatar, create time and total sell fee, all stored as Strings. Members
 * are plain fields with getters and setters, and nothing is computed, checked or copied.
 */
package com.jallatix.mycustomer.bean;

import java.util.List;

public class MyCustomerBean {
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

    public static class DataBean {
        /**
         * totalNum is set on its own and nothing here makes it equal userList.size(), so a list of
         * 20 can come with a totalNum of 150.
         */
        private int totalNum;
        private List<UserListBean> userList;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        public static class UserListBean {
            private String userId;
            private String userName;
            private String avatar;
            private String createTime;
            /**
             * totalSellFee is text, so summing fees means parsing each one. For example, new
             * BigDecimal("10.10") plus new BigDecimal("0.20") gives 10.30 exactly, and a null or
             * non-numeric value makes that parse throw.
             */
            private String totalSellFee;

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

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getTotalSellFee() {
                return totalSellFee;
            }

            public void setTotalSellFee(String totalSellFee) {
                this.totalSellFee = totalSellFee;
            }
        }
    }
}
