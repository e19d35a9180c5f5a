/*
 * Models a user-search answer: data carries totalCount and userList. Each user has an id, a name,
 * an avatar, a mobile string and two boolean flags, check and disable. Both flags have public
 * setters, so callers may change them after parsing, and those changes stay on the same objects.
 * Readers chain getData, getUserList and the user getters.
 */
package com.jallatix.index.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class SearchChatFriendBean implements Serializable {
    private int code;
    private String message;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Stored apart from userList, so it need not equal the list size.
         */
        private int totalCount;
        private List<UserListEntity> userList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<UserListEntity> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListEntity> userList) {
            this.userList = userList;
        }

        public static class UserListEntity implements Serializable {
            private String userId;
            private String userName;
            private String avatar;
            /**
             * Kept as a String, so leading zeros and a plus sign survive unchanged.
             */
            private String mobile;
            /**
             * False when the answer has no check key; setCheck can change it later on the same
             * object.
             */
            private boolean check;
            /**
             * isDisable and setDisable follow the boolean bean naming, so renaming them would
             * change the key this flag is parsed from.
             */
            private boolean disable;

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

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isDisable() {
                return disable;
            }

            public void setDisable(boolean disable) {
                this.disable = disable;
            }
        }
    }
}
