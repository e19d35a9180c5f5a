/*
 * Holds a status code, a message and a list of groups placed directly under data, each with a
 * name, an id and a checked flag.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with the user's VIP customer groups.
 */
public class VipGroupListBean {
    private int code;
    private List<Data> data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class Data {
        private String groupName;
        /**
         * checked defaults to false and is set by the caller, so several groups can be marked at
         * once; a choice is the set of ids of the entries where it is true.
         */
        private boolean checked;
        private String id;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }
}
