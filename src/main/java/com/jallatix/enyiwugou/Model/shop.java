/*
 * Holds one shop's summary fields as plain strings, with two image-address getters that fill in
 * missing values when they are read.
 */
package com.jallatix.enyiwugou.Model;

public class shop {
    private String shopId;
    private String shopName;
    private String marketinfo;
    private String mainProduct;
    private String pictureUrlSb;
    private String pictureUrlSa;

    public String getPictureUrlSa() {
        // Falls back to the Sb image through its getter and stores the result, so if both are null
        // the first read leaves Sa as an empty string, and a later setPictureUrlSb no longer
        // changes what this returns.
        if(pictureUrlSa==null){
            pictureUrlSa = getPictureUrlSb();
        }
        return pictureUrlSa;
    }

    public void setPictureUrlSa(String pictureUrlSa) {
        this.pictureUrlSa = pictureUrlSa;
    }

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

    public String getMarketinfo() {
        return marketinfo;
    }

    public void setMarketinfo(String marketinfo) {
        this.marketinfo = marketinfo;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public String getPictureUrlSb() {
        // Writes the empty string back into the field, so after any read this never returns null
        // until setPictureUrlSb(null) is called again.
        if(pictureUrlSb==null){
            pictureUrlSb = "";
        }
        return pictureUrlSb;
    }

    public void setPictureUrlSb(String pictureUrlSb) {
        this.pictureUrlSb = pictureUrlSb;
    }
}
