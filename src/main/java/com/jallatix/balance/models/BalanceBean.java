/*
 * Wraps the shop account answer: code and message at the top and an AccountBean with the deposit,
 * both Serializable.
 */
package com.jallatix.balance.models;

import java.io.Serializable;

/**
 * Account answer of a shop: account.deposit is the security deposit in cents.
 */
public class BalanceBean implements Serializable {
    private int code;
    private String message;
    /**
     * Null until set, so getAccount().getDeposit() needs a null check first.
     */
    private AccountBean account;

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

    public AccountBean getAccount() {
        return account;
    }

    public void setAccount(AccountBean account) {
        this.account = account;
    }

    public static class AccountBean implements Serializable {
        /**
         * Cents, so 100000 is 1000.00; it reads 0 when never set.
         */
        private long deposit;

        public long getDeposit() {
            return deposit;
        }

        public void setDeposit(long deposit) {
            this.deposit = deposit;
        }
    }
}
