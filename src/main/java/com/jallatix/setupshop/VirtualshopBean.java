/*
 * Holds a reply of a code, a message and one DataBean with two long amounts, annual and deposit,
 * and an intro text.
 */
package com.jallatix.setupshop;

public class VirtualshopBean {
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

    public static class DataBean {
        /**
         * Whole numbers that read 0 when never set, so any fractional amount must already be
         * scaled before it is stored.
         */
        private long annual;
        private long deposit;
        private String intro;

        public long getAnnual() {
            return annual;
        }

        public void setAnnual(long annual) {
            this.annual = annual;
        }

        public long getDeposit() {
            return deposit;
        }

        public void setDeposit(long deposit) {
            this.deposit = deposit;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
