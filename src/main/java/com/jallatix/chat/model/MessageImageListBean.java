/*
 * Holds a status code and a data object with a list of picture entries and an index, each entry
 * keeping one content string. The index and the list travel together, and nothing here checks that
 * the index lies within the list.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with the pictures of a conversation and the index of the one tapped.
 */
public class MessageImageListBean {
    private int code;
    private DataBean data;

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

    public static class DataBean {
        private List<UserListBean> userList;
        /**
         * Defaults to 0, the first entry, when unset; an index of 3 with only 2 entries makes
         * userList.get(indexId) throw IndexOutOfBoundsException.
         */
        private int indexId;

        public List<UserListBean> getUserList() {
            return userList;
        }

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        public int getIndexId() {
            return indexId;
        }

        public void setIndexId(int indexId) {
            this.indexId = indexId;
        }

        public static class UserListBean {
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

        }
    }
}
