/*
 * Holds the create-group answer as plain fields: a code, a message, and data wrapping the new
 * group id.
 */
package com.jallatix.chatGroup;

/**
 * Answer of creating a group chat: the new group's id.
 */
public class GroupCreateBean {
    /**
     * code reads 0 and message reads null until set, and nothing here interprets either.
     */
    private int code;
    private String message;
    /**
     * Null until set, so check getData() before calling getGroupId().
     */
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
        private String groupId;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

    }
}
