/*
 * Holds an int code, a message and a list of DataBean entries, each with a long typeId, a typeName
 * and a check flag. Every member is a bare getter or setter with no defaults.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class UploadSortListBean {
    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private long typeId;
        private String typeName;
        /**
         * Starts false and is not tied to any other field, so a fresh entry reads as unchecked
         * until setCheck is called.
         */
        private boolean check;

        public long getTypeId() {
            return typeId;
        }

        public void setTypeId(long typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
