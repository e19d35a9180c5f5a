/*
 * Holds a code, a message and a list of group entries. Each entry pairs a group, with an id and
 * group name, with an int count and a list of buyers given by user id, nick name, remark name and
 * photo. Every level is plain fields behind getters and setters with no logic, so each group entry
 * carries its own buyers.
 */
package com.jallatix.mycustomer.bean;

import java.util.List;

public class VipUserListByGroupBean {
    private int code;
    private String message;
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Null until set, so an entry may have a count and list but no group id or name.
         */
        private Group group;
        /**
         * count is a separate int, not computed from list, and reads 0 until set. For example,
         * count can be 12 while list holds 5 buyers.
         */
        private int count;
        private List<ListBean> list;

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class Group {
            private String id;
            private String groupName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }
        }

        public static class ListBean {
            /**
             * Unlike VipUeserBean's entries, these carry no id or group ids of their own; the
             * group they belong to is given only by the enclosing Data's group field.
             */
            private String buyerUserId;
            private String buyerNickName;
            private String buyerRemarkName;
            private String buyerPhoto;

            public String getBuyerUserId() {
                return buyerUserId;
            }

            public void setBuyerUserId(String buyerUserId) {
                this.buyerUserId = buyerUserId;
            }

            public String getBuyerNickName() {
                return buyerNickName;
            }

            public void setBuyerNickName(String buyerNickName) {
                this.buyerNickName = buyerNickName;
            }

            public String getBuyerRemarkName() {
                return buyerRemarkName;
            }

            public void setBuyerRemarkName(String buyerRemarkName) {
                this.buyerRemarkName = buyerRemarkName;
            }

            public String getBuyerPhoto() {
                return buyerPhoto;
            }

            public void setBuyerPhoto(String buyerPhoto) {
                this.buyerPhoto = buyerPhoto;
            }
        }
    }
}
