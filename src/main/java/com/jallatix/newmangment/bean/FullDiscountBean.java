/*
 * Holds a stock value and a discount value, both as strings exactly as given; they are null until
 * set.
 */
package com.jallatix.newmangment.bean;

public class FullDiscountBean {
    private String stock;
    private String discount;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
}
