/*
 * Wraps a code, a message and a DataBean with a totalNum and a userList, where each user is a
 * headimg string and a nickname. The getters return the stored references, so changes made through
 * them reach this bean.
 */
package com.jallatix.smallprogram.model;

import java.util.List;

public class SmallCustomerBean {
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
         * totalNum is an int kept separately from userList, so it may differ from the size of the
         * list. It reads 0 if never set.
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

        /**
         * Holds only the two display strings, and both are null until their setters run.
         */
        public static class UserListBean {
            private String headimg;
            private String nickname;

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
