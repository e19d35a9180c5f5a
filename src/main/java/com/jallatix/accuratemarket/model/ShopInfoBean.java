package com.jallatix.accuratemarket.model;

/**
 * The logged-in seller's shop: its id is sent with the accurate-marketing requests.
 */
public class ShopInfoBean {
    private String shopId;
    private String shopName;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
