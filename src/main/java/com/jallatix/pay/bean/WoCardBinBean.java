/*
 * Holds the answer of a card look-up: a code, a message and one nested result with the account
 * type, bank name and bank code, all held as text. Both types implement Serializable, so the
 * answer can be written as a whole.
 */
package com.jallatix.pay.bean;

import java.io.Serializable;

/**
 * Card number look-up: bankAcctType "04" debit card, "05" credit card.
 */
public class WoCardBinBean implements Serializable {
    private int code;
    private String message;
    /**
     * A single object, not a list; it stays null when the answer has none.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        /**
         * Compared as text, so a value such as "4" would not equal "04".
         */
        private String bankAcctType;
        private String bankName;
        private String bankCode;

        public String getBankAcctType() {
            return bankAcctType;
        }

        public void setBankAcctType(String bankAcctType) {
            this.bankAcctType = bankAcctType;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }
    }
}
