/*
 * Carries a code, a message and, under data, a list of entries each with a name, an amount and a
 * check flag. The amount is a String, and the check flag is not tied to any other field, so
 * whatever picks one entry keeps that state on the entries themselves.
 */
package com.jallatix.index.models;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class BuyerVipChargeBean implements Serializable {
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
        private List<ListBean> list;

        /**
         * Returns the stored list object itself, so setting check on an element changes the entry
         * for every holder of this bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String name;
            /**
             * A String; turning it into a number is left to the caller, which must handle null or
             * text that is not a number.
             */
            private String amountCent;
            private boolean check;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAmountCent() {
                return amountCent;
            }

            public void setAmountCent(String amountCent) {
                this.amountCent = amountCent;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
