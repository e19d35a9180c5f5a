package com.jallatix.recharge;

import java.io.Serializable;

/**
 * One face value offered for a phone recharge, in cents.
 */
public class showItem implements Serializable {
    private int price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
