/*
 * Holds a group-chat answer: a code, a message, and data with the group record and its member
 * list. Every class here is a plain holder with getters and setters and no checks, so fields that
 * are never set stay null, 0 or false.
 */
package com.jallatix.chatGroup;

import java.io.Serializable;
import java.util.List;

/**
 * Answer with a group chat: the group and its members.
 */
public class GroupInfoBean {
    private int code;
    private DataBean data;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        private GroupBean group;
        /**
         * Null until set, so check it before iterating. The members keep the order in which the
         * list was set.
         */
        private List<UsersBean> users;

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        public static class UsersBean {
            private String userId;
            /**
             * check, disable and showType are stored as given. A boolean that is never set reads
             * false, and showType reads 0.
             */
            private boolean check;
            private String userName;
            private String userPicture;
            private boolean disable;
            private int showType;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public boolean isCheck() {
                return check;
            }

            /**
             * check has a setter, so it can be flipped in place on an item. Such a change stays on
             * this object only.
             */
            public void setCheck(boolean check) {
                this.check = check;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPicture() {
                return userPicture;
            }

            public void setUserPicture(String userPicture) {
                this.userPicture = userPicture;
            }

            /**
             * This boolean getter is named with get rather than is, unlike isCheck, so callers
             * must use getDisable.
             */
            public boolean getDisable() {
                return disable;
            }

            public void setDisable(boolean disable) {
                this.disable = disable;
            }

            public int getShowType() {
                return showType;
            }

            public void setShowType(int showType) {
                this.showType = showType;
            }

        }

        /**
         * GroupBean is the only Serializable type in this file, so it alone can travel through
         * Java serialization, for example as an Intent extra. Any field added to it must be
         * serializable too.
         */
        public static class GroupBean implements Serializable {
            private String groupPic;
            private String groupName;
            private String groupId;
            private String createUser;

            public String getGroupPic() {
                return groupPic;
            }

            public void setGroupPic(String groupPic) {
                this.groupPic = groupPic;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

        }
    }
}
