package com.jallatix.db;

import java.util.ArrayList;

/**
 * One shop of the cart as DBHelper reads it, with its products.
 */
public class shopping_cart_shop {
    public int id;
    public String shopId;
    public String shopUserId;
    public String shopName;
    public ArrayList<shopping_cart_product> shopping_cart_product_s = new ArrayList<shopping_cart_product>();
}
