/*
 * Holds the display text and image source for one list item, read and written through plain
 * getters and setters. Most string fields start as empty strings, while shopname, salemin, metric
 * and credit stay null until they are set. The width and height it reports are constants, not
 * stored values.
 */
package com.jallatix.utils;

/**
 * Item对象
 */
public class DuitangInfo {

    private String msg = "";

    private String isrc = "";

    private String msgFirst = "";
    private String msgSecond = "";
    private String msgThree = "";
    private String msgFour = "";
    private String shopname;
    private String salemin;
    private String metric;
    private String priceType = "";

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIsrc() {
        return isrc;
    }

    public void setIsrc(String isrc) {
        this.isrc = isrc;
    }

    public String getMsgFirst() {
        return msgFirst;
    }

    public void setMsgFirst(String msgFirst) {
        this.msgFirst = msgFirst;
    }

    public String getMsgSecond() {
        return msgSecond;
    }

    public void setMsgSecond(String msgSecond) {
        this.msgSecond = msgSecond;
    }

    public String getMsgThree() {
        return msgThree;
    }

    public void setMsgThree(String msgThree) {
        this.msgThree = msgThree;
    }

    public String getMsgFour() {
        return msgFour;
    }

    public void setMsgFour(String msgFour) {
        this.msgFour = msgFour;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getSalemin() {
        return salemin;
    }

    public void setSalemin(String salemin) {
        this.salemin = salemin;
    }

    public String getMetric() {
        return metric;
    }

    /**
     * A null or empty unit is stored as the default "个". After any call to this setter, getMetric
     * never returns null or empty; before the first call it returns null.
     */
    public void setMetric(String metric) {
        if (metric == null || metric.length() == 0) {
            this.metric = "个";
        } else {
            this.metric = metric;
        }
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    private String credit;

    private int height;

    /**
     * Always returns 10 and ignores the height field, which has no setter. getWidth below likewise
     * returns a fixed 10.
     */
    public int getHeight() {
        return 10;
    }

    public int getWidth() {
        return 10;
    }

    private String albid = "";
}
