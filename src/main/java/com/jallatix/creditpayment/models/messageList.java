/*
 * Holds a list of MessageBean entries, each a remark and a creation time kept as plain strings
 * with no parsing; getMessage returns the stored list object itself, so it is null until
 * setMessage runs and a caller's changes to it show here.
 */
package com.jallatix.creditpayment.models;

import java.util.List;

/** The credit-payment messages of the user. */
public class messageList {
    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    public static class MessageBean {
        private String remark;
        private String createTime;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
