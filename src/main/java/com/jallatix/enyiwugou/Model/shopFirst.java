package com.jallatix.enyiwugou.Model;

/**
 * The shop detail of the shop page: the shop and its booth.
 */
public class shopFirst {
    private shopDetails shop;
    private shopbooth shopBooth;

    public shopDetails getShop() {
        return shop;
    }

    public void setShop(shopDetails shop) {
        this.shop = shop;
    }

    public shopbooth getShopBooth() {
        return shopBooth;
    }

    public void setShopBooth(shopbooth shopBooth) {
        this.shopBooth = shopBooth;
    }
}
