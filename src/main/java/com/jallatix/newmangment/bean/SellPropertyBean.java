/*
 * Describes one SKU-level sell property: ids, a picture, price and VIP price as text, stock, the
 * names and ids of two specifications, sharding values, a freight amount and a start-use flag.
 * Accessors pass values through unchanged except setStock, which turns one exact stock string into
 * an empty one.
 */
package com.jallatix.newmangment.bean;

public class SellPropertyBean {

    private String id;
    private String picture;
    private String price;
    private String productId;
    private String propertyNames;
    private String propertyValues;
    private String shardingFieldValue;
    private String shardingTableSuffix;
    private String specificationNameOne;
    /**
     * The specification ids are ints and read as 0 until set, as does the second id below.
     */
    private int specificationNameOneId;
    private String specificationNameTwo;
    private int specificationNameTwoId;
    private String stock;
    private String vipPrice;
    private String skuCode;

    /**
     * The getter is isStartUse() and the setter is setStartUse(), so under JavaBeans naming the
     * property is startUse while the field is isStartUse. Tools that map fields and tools that map
     * accessors therefore see different names.
     */
    private boolean isStartUse;

    /**
     * The freight is held as a long with no conversion in this class and reads as 0 when unset.
     */
    private long skuFreight;

    public long getSkuFreight() {
        return skuFreight;
    }

    public void setSkuFreight(long skuFreight) {
        this.skuFreight = skuFreight;
    }

    public boolean isStartUse() {
        return isStartUse;
    }

    public void setStartUse(boolean startUse) {
        isStartUse = startUse;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPropertyNames() {
        return propertyNames;
    }

    public void setPropertyNames(String propertyNames) {
        this.propertyNames = propertyNames;
    }

    public String getPropertyValues() {
        return propertyValues;
    }

    public void setPropertyValues(String propertyValues) {
        this.propertyValues = propertyValues;
    }

    public String getShardingFieldValue() {
        return shardingFieldValue;
    }

    public void setShardingFieldValue(String shardingFieldValue) {
        this.shardingFieldValue = shardingFieldValue;
    }

    public String getShardingTableSuffix() {
        return shardingTableSuffix;
    }

    public void setShardingTableSuffix(String shardingTableSuffix) {
        this.shardingTableSuffix = shardingTableSuffix;
    }

    public String getSpecificationNameOne() {
        return specificationNameOne;
    }

    public void setSpecificationNameOne(String specificationNameOne) {
        this.specificationNameOne = specificationNameOne;
    }

    public int getSpecificationNameOneId() {
        return specificationNameOneId;
    }

    public void setSpecificationNameOneId(int specificationNameOneId) {
        this.specificationNameOneId = specificationNameOneId;
    }

    public String getSpecificationNameTwo() {
        return specificationNameTwo;
    }

    public void setSpecificationNameTwo(String specificationNameTwo) {
        this.specificationNameTwo = specificationNameTwo;
    }

    public int getSpecificationNameTwoId() {
        return specificationNameTwoId;
    }

    public void setSpecificationNameTwoId(int specificationNameTwoId) {
        this.specificationNameTwoId = specificationNameTwoId;
    }

    public String getStock() {
        return stock;
    }

    /**
     * The exact text "99999999999" is stored as an empty string. Any other value, including null,
     * is stored as given, so getStock can return "", null or the original text.
     */
    public void setStock(String stock) {
        if ("99999999999".equals(stock)) {
            this.stock = "";
        } else {
            this.stock = stock;
        }
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }
}
