/*
 * Holds the balance answer as code, message and a DataBean of eight long amounts, with plain
 * getters and setters. Nothing here adds the amounts up or checks them against each other. Every
 * class is Serializable, so the whole answer can travel in an Intent extra.
 */
package com.jallatix.balance.models;

import java.io.Serializable;

/**
 * Balance and security deposit answer, all amounts in cents: balance, deposit, the part of it that can be taken back, the frozen part, the credit deposit, the frozen balance and the money not yet settled.
 */
public class BaozhengjinBean implements Serializable {
    private int code;
    private String message;
    /**
     * Null when the answer carried no data, so check getData() before reading any amount.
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
         * Whole cents in a long, so 150000 shows as 1500.00. Dividing by the int 100 would drop
         * the cents, so divide by 100.0. Each amount reads 0 when never set.
         */
        private long balance;
        private long deposit;
        /**
         * Nothing here keeps ableDeposit plus frozenDeposit equal to deposit; each value is only
         * what the answer sent.
         */
        private long ableDeposit;
        private long frozenDeposit;
        private long creditDeposit;
        private long freezeBalance;
        /**
         * unSettled and unSettledOfVipOrder are separate fields, and neither getter adds in the
         * other.
         */
        private long unSettled;
        private long unSettledOfVipOrder;

        public long getBalance() {
            return balance;
        }

        public void setBalance(long balance) {
            this.balance = balance;
        }

        public long getDeposit() {
            return deposit;
        }

        public void setDeposit(long deposit) {
            this.deposit = deposit;
        }

        public long getAbleDeposit() {
            return ableDeposit;
        }

        public void setAbleDeposit(long ableDeposit) {
            this.ableDeposit = ableDeposit;
        }

        public long getFrozenDeposit() {
            return frozenDeposit;
        }

        public void setFrozenDeposit(long frozenDeposit) {
            this.frozenDeposit = frozenDeposit;
        }

        public long getCreditDeposit() {
            return creditDeposit;
        }

        public void setCreditDeposit(long creditDeposit) {
            this.creditDeposit = creditDeposit;
        }

        public long getFreezeBalance() {
            return freezeBalance;
        }

        public void setFreezeBalance(long freezeBalance) {
            this.freezeBalance = freezeBalance;
        }

        public long getUnSettled() {
            return unSettled;
        }

        public void setUnSettled(long unSettled) {
            this.unSettled = unSettled;
        }

        public long getUnSettledOfVipOrder() {
            return unSettledOfVipOrder;
        }

        public void setUnSettledOfVipOrder(long unSettledOfVipOrder) {
            this.unSettledOfVipOrder = unSettledOfVipOrder;
        }
    }
}
