/*
 * Wraps only PagedataBean, one chat record with its text (context), the sayer's user id and its
 * creation time, each a string stored and returned unchanged; the outer class holds no fields of
 * its own.
 */
package com.jallatix.chat.model;

/**
 * One page of another user's chat records.
 */
public class myselfChatModel {
    public static class PagedataBean {
        private String context;
        private String sayerUserId;
        private String createTime;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getSayerUserId() {
            return sayerUserId;
        }

        public void setSayerUserId(String sayerUserId) {
            this.sayerUserId = sayerUserId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

    }
}
