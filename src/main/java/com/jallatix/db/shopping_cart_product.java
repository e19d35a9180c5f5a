package com.jallatix.db;

import java.util.ArrayList;

/**
 * One product of a cart shop, with its group-buy ("ju") values and its property rows.
 */
public class shopping_cart_product {
    public int id;
    public int productId;
    public String productName;
    public String productUrl;
    public String marketCode;
    public String isJuPianYi;
    public String juendTime;
    public String juprice;
    public String jugoodsNum;
    public String justartNum;
    public String jumaxNum;
    public ArrayList<shopping_cart_product_property> shopping_cart_product_property_s = new ArrayList<shopping_cart_product_property>();
}
