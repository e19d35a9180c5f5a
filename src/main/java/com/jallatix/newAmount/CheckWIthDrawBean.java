/*
 * Holds a withdrawal-check response as a code/message envelope around a DataBean, whose cards list
 * holds Card entries. The types have plain getters and setters and no logic. Every field stays 0,
 * false or null until set, so callers must check data and cards for null before use. All three
 * types are Serializable, so the whole response can be put in an Intent extra or a Bundle.
 */
package com.jallatix.newAmount;

import java.io.Serializable;
import java.util.List;

/**
 * Withdrawal check: balance in cents, the largest single withdrawal in yuan, whether the pay password is asked, and the bound cards (the first is the default).
 */
public class CheckWIthDrawBean implements Serializable {
    /**
     * Status of the response; its values are not interpreted here.
     */
    private int code;
    private String message;
    /**
     * Null until set, for example when a response carries only code and message.
     */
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
         * Held as a long, so whole-cent amounts cannot overflow an int; in yuan this is balance /
         * 100, for example 12345 gives 123.45.
         */
        private long balance;
        /**
         * A String in a different unit from balance, so it must be parsed and scaled before
         * comparing; for example, "100" means 10000 in balance's unit.
         */
        private String singleMax;
        private String info;
        private boolean usePassword;
        /**
         * When set, unableWithdrawMsg carries the text to show instead of the withdrawal form.
         */
        private boolean unableWithdraw;
        private String unableWithdrawMsg;
        /**
         * Can be null or empty when no card is bound; then there is no first entry to act as the
         * default.
         */
        private List<Card> cards;

        public long getBalance() {
            return balance;
        }

        public void setBalance(long balance) {
            this.balance = balance;
        }

        public String getSingleMax() {
            return singleMax;
        }

        public void setSingleMax(String singleMax) {
            this.singleMax = singleMax;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public boolean isUsePassword() {
            return usePassword;
        }

        public void setUsePassword(boolean usePassword) {
            this.usePassword = usePassword;
        }

        public boolean isUnableWithdraw() {
            return unableWithdraw;
        }

        public void setUnableWithdraw(boolean unableWithdraw) {
            this.unableWithdraw = unableWithdraw;
        }

        public String getUnableWithdrawMsg() {
            return unableWithdrawMsg;
        }

        public void setUnableWithdrawMsg(String unableWithdrawMsg) {
            this.unableWithdrawMsg = unableWithdrawMsg;
        }

        public List<Card> getCards() {
            return cards;
        }

        public void setCards(List<Card> cards) {
            this.cards = cards;
        }
    }

    /**
     * A bound card as listed for withdrawal.
     */
    public static class Card implements Serializable {
        private String id;
        /**
         * Kept as a String, so every digit stays exactly as given; a long could overflow on
         * 19-digit numbers.
         */
        private String cardNo;
        private String bankName;
        private String logoUrl;
        private String mobile;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
