/*
 * Carries one product's fields as plain strings, with a getter and setter for each and no logic.
 * Because it is Serializable, a whole instance can be passed in an Intent extra or Bundle.
 */
package com.jallatix.balance;

import java.io.Serializable;

/**
 * One fixed-term financial product offered for sale.
 */
public class erhaoInfo implements Serializable {
    /**
     * Every field is a String, numeric-looking ones included, so a caller must parse before
     * comparing or computing. Each field stays null until its setter runs.
     */
    private String productname;
    private String exceptrate;
    private String productstatus;
    /**
     * The begin and end fields come in pairs, here and for the sell period; nothing in the class
     * checks that a begin comes before its end.
     */
    private String publishdatebegin;
    private String publishdateend;
    private String riskname;
    private String selldatebegin;
    private String selldateend;
    private String selldays;
    /**
     * Text like the other fields, so a blank or non-numeric value fails only where a caller parses
     * it.
     */
    private String startmoney;

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getExceptrate() {
        return exceptrate;
    }

    public void setExceptrate(String exceptrate) {
        this.exceptrate = exceptrate;
    }

    public String getProductstatus() {
        return productstatus;
    }

    public void setProductstatus(String productstatus) {
        this.productstatus = productstatus;
    }

    public String getPublishdatebegin() {
        return publishdatebegin;
    }

    public void setPublishdatebegin(String publishdatebegin) {
        this.publishdatebegin = publishdatebegin;
    }

    public String getPublishdateend() {
        return publishdateend;
    }

    public void setPublishdateend(String publishdateend) {
        this.publishdateend = publishdateend;
    }

    public String getRiskname() {
        return riskname;
    }

    public void setRiskname(String riskname) {
        this.riskname = riskname;
    }

    public String getSelldatebegin() {
        return selldatebegin;
    }

    public void setSelldatebegin(String selldatebegin) {
        this.selldatebegin = selldatebegin;
    }

    public String getSelldateend() {
        return selldateend;
    }

    public void setSelldateend(String selldateend) {
        this.selldateend = selldateend;
    }

    public String getSelldays() {
        return selldays;
    }

    public void setSelldays(String selldays) {
        this.selldays = selldays;
    }

    public String getStartmoney() {
        return startmoney;
    }

    public void setStartmoney(String startmoney) {
        this.startmoney = startmoney;
    }
}
