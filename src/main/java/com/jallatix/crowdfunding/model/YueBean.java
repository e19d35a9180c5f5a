package com.jallatix.crowdfunding.model;

/** The account balance answer: balance and totalBalance in fen as strings, accountPass empty while no payment password is set. */
public class YueBean {
    private String balance;
    private String totalBalance;
    private String accountPass;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getAccountPass() {
        return accountPass;
    }

    public void setAccountPass(String accountPass) {
        this.accountPass = accountPass;
    }

}
