/*
 * Holds a status code, a message and a data object wrapping the list of reasons. Each reason has
 * display text, a type string and a check flag that the caller sets to mark a choice. Nothing
 * limits how many entries may be checked at once, so a single-choice screen must clear the others
 * itself.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with the reasons a user may pick when refusing messages.
 */
public class RejectInfoBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Starts false for every entry and is not tied to reasonType, so the caller reads the
             * reasonType of the checked entry to learn which reason was picked.
             */
            private boolean check;
            private String reason;
            private String reasonType;

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getReasonType() {
                return reasonType;
            }

            public void setReasonType(String reasonType) {
                this.reasonType = reasonType;
            }

        }
    }
}
