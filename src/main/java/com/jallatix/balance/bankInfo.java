/*
 * Holds one account's fields as read from the server, with plain getters and setters. It is
 * Serializable, so a whole instance can be put in an Intent extra. The defaultno accessors read
 * and write the status field, so setting either one changes what both getters return.
 */
package com.jallatix.balance;

import java.io.Serializable;

/**
 * One bound bank card of the user. status (also read as defaultno) is "1" for the default card.
 */
public class bankInfo implements Serializable {
    private String accountName;
    private String bankType;
    /**
     * The picker fills this from the answer's "accountNo" key.
     */
    private String cardNo;
    /**
     * Kept as a number; the picker fills it with getLong, so a non-numeric value in the answer
     * fails the parse.
     */
    private long cardType;
    /**
     * The picker fills this from the answer's "aid" key, not from a "cid" key.
     */
    private long cid;
    private String mobileId;
    private String status;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public long getCardType() {
        return cardType;
    }

    public void setCardType(long cardType) {
        this.cardType = cardType;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    /** The card's flag: "1" for the default (bound) card. Same field as status. */
    public String getDefaultno() {
        return status;
    }

    public void setDefaultno(String defaultno) {
        this.status = defaultno;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
