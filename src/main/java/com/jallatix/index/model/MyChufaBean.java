/*
 * Models a list answer whose data pairs totalNum with list entries. Each entry has tempid,
 * tempids, temptype, banType, reason and two time fields. createTime is a long while endTime is a
 * String, so the two arrive in different forms and callers must convert them separately. Readers
 * chain getData, getList and the entry getters.
 */
package com.jallatix.index.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class MyChufaBean implements Serializable {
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

    public static class DataBean implements Serializable {
        /**
         * Stored apart from list, so its value need not equal list.size(); nothing here keeps the
         * two in step.
         */
        private int totalNum;
        private List<ListBean> list;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * tempid and tempids are two separate String fields, and this bean never derives one
             * from the other.
             */
            private String tempid;
            private String tempids;
            private String temptype;
            private String banType;
            private String reason;
            /**
             * A long, so a value past the int range, such as 1500000000000, fits without overflow;
             * a missing value reads as 0.
             */
            private long createTime;
            /**
             * A String, unlike createTime, so parsing does no conversion and an absent value stays
             * null.
             */
            private String endTime;

            public String getTempid() {
                return tempid;
            }

            public void setTempid(String tempid) {
                this.tempid = tempid;
            }

            public String getTempids() {
                return tempids;
            }

            public void setTempids(String tempids) {
                this.tempids = tempids;
            }

            public String getTemptype() {
                return temptype;
            }

            public void setTemptype(String temptype) {
                this.temptype = temptype;
            }

            public String getBanType() {
                return banType;
            }

            public void setBanType(String banType) {
                this.banType = banType;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
