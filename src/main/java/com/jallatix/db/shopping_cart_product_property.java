package com.jallatix.db;

/**
 * One property row (size/colour) of a cart product: count, prices, note, and whether it is
 * marked for payment (toPay 1).
 */
public class shopping_cart_product_property {
    public int id;
    public int productId;
    public int toPay;
    public String productGetPrice;
    public String productPrice;
    public String productBz;
    public String smallNum;
    public String bigNum;
    public String productProperty;
    public int productSl;
}
