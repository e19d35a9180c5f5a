/*
 * Holds a user-search reply made of a code, a message and a DataBean with a list of UserListBean
 * results. Each result carries a user id, a login id, a name and an avatar. Each result also has
 * its own boolean check, so a selection can be recorded on the result object itself. None of these
 * classes implements Serializable.
 */
package com.jallatix.dyy;

import java.util.List;

public class DongdongSearchUserBean {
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
         * Stays null until setUserList is called, because no default empty list is made here.
         */
        private List<UserListBean> userList;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        public static class UserListBean {
            private String userId;
            private String loginId;
            private String userName;
            private String avatar;
            /**
             * Is a primitive boolean, so it never holds null. It reads false until setCheck(true)
             * is called.
             */
            private boolean check;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getLoginId() {
                return loginId;
            }

            public void setLoginId(String loginId) {
                this.loginId = loginId;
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

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
