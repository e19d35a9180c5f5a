package com.jallatix.db;

/**
 * One property row to save from the cart screen: product, property, count, note, shop and
 * whether it is checked (1) for payment.
 */
public class to_submit {
    public String shopid;
    public int productId;
    public String property;
    public int count;
    public int check;
    public String spbz;
}
