/*
 * Every value, the sale count included, is held as a string with no parsing or checks here, so
 * callers convert each one and handle missing or non-numeric text before comparing quantities to
 * tier bounds or adding up prices.
 */
package com.jallatix.cart;

import java.io.Serializable;

/**
 * Tiered wholesale prices of one cart item (from its jsonPriceAll): priceN0 is the least number of a tier, priceN3 its price in cents.
 */
public class priceBean implements Serializable {
    /**
     * Stands apart from the price fields; nothing here relates it to them.
     */
    private String salenum;
    /**
     * Each field is set on its own: setting a bound does not set its price, so a tier can be half
     * filled.
     */
    private String price00;
    private String price03;
    private String price10;
    private String price13;
    private String price20;
    private String price23;

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    public String getPrice00() {
        return price00;
    }

    public void setPrice00(String price00) {
        this.price00 = price00;
    }

    public String getPrice03() {
        return price03;
    }

    public void setPrice03(String price03) {
        this.price03 = price03;
    }

    public String getPrice10() {
        return price10;
    }

    public void setPrice10(String price10) {
        this.price10 = price10;
    }

    public String getPrice13() {
        return price13;
    }

    public void setPrice13(String price13) {
        this.price13 = price13;
    }

    public String getPrice20() {
        return price20;
    }

    public void setPrice20(String price20) {
        this.price20 = price20;
    }

    public String getPrice23() {
        return price23;
    }

    public void setPrice23(String price23) {
        this.price23 = price23;
    }
}
