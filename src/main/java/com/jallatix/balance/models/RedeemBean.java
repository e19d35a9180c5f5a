/*
 * Wraps the server's answer for security deposit take-back requests: code and message describe the
 * call, and data holds the total and the page of records. Each RecordsBean keeps every field as a
 * String, the amount and time included, so callers must parse them. Status is compared as text,
 * not as a number.
 */
package com.jallatix.balance.models;

import java.io.Serializable;
import java.util.List;

/**
 * Security deposit take-back requests: status "0" pending, "1" done, "2" refused (remark says why).
 */
public class RedeemBean implements Serializable {
    /**
     * Result code of the call. data stays null unless the parser set it, so check this before
     * reading records.
     */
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
         * Counts all matching requests, so it may exceed records.size().
         */
        private int total;
        private List<RecordsBean> records;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        public static class RecordsBean implements Serializable {
            private String applyTime;
            /**
             * A String here, unlike the long cents of the other record beans, so it needs parsing
             * before any arithmetic.
             */
            private String transAmount;
            /**
             * Compare with "0", "1" or "2" through "0".equals(status) and the like; a null or any
             * other text matches none of them.
             */
            private String status;
            private String remark;

            public String getApplyTime() {
                return applyTime;
            }

            public void setApplyTime(String applyTime) {
                this.applyTime = applyTime;
            }

            public String getTransAmount() {
                return transAmount;
            }

            public void setTransAmount(String transAmount) {
                this.transAmount = transAmount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
