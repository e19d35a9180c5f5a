/*
 * Carries a server answer made of a code, a message and a list of plan entries, each with four
 * text fields and a check flag for marking an entry on the screen. The nested type implements
 * Serializable as well, so the whole answer, list included, can be written with Java
 * serialization.
 */
package com.jallatix.pay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Instalment plans of a payment: for each, the number of instalments, the principal and the fee of each, and the fee in all.
 */
public class HuaBeiDataBean implements Serializable {
    private int code;
    private String message;
    /**
     * Stays null when the answer has no list.
     */
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        /**
         * All four values are text, so any sum or comparison must parse them first.
         */
        private String num;
        private String eachPrin;
        private String eachFee;
        private String totalFee;
        /**
         * Starts false; nothing in this class keeps the flag on only one entry at a time.
         */
        private boolean check;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getEachPrin() {
            return eachPrin;
        }

        public void setEachPrin(String eachPrin) {
            this.eachPrin = eachPrin;
        }

        public String getEachFee() {
            return eachFee;
        }

        public void setEachFee(String eachFee) {
            this.eachFee = eachFee;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
