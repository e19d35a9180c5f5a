/*
 * Carries one stock-keeping-unit record: price, stock and purchase counts, two specification
 * name/id pairs, property strings, a picture reference and a selection flag. It implements
 * Serializable, so instances can travel through Java serialization, for example as extras in an
 * Android Bundle or Intent. Fields are set and returned through plain accessors, with no
 * validation.
 */
package com.jallatix.goodsstore.model;

import java.io.Serializable;

public class SpecSkuBoListBean implements Serializable {

    /**
     * Amounts such as price and originPrice are whole-number longs, while vipPrice is a String, so
     * the two kinds cannot be compared without converting vipPrice.
     */
    private long buyNum;
    private long id;
    private long itemCount;
    private long originPrice;
    private String picture;
    private long price;
    /**
     * An int, unlike the long id, so a product id wider than 32 bits could not be held here.
     */
    private int productId;
    private String propertyNames;
    private String propertyValues;
    private String skuCode;
    private String specificationNameOne;
    private long specificationNameOneId;
    private String specificationNameTwo;
    private long specificationNameTwoId;
    private long stock;
    private String vipPrice;

    /**
     * Not marked transient, so it is serialized with the rest of the record; a new instance starts
     * as false, the default for boolean fields.
     */
    private boolean isSelect ;

    /**
     * The isSelect/setSelect accessor pair makes the JavaBeans property name "select", not
     * "isSelect", for tools that go through accessors.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }



    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(long originPrice) {
        this.originPrice = originPrice;
    }

    /**
     * Stock and buyNum are separate counts; the class does not check that buyNum stays within
     * stock.
     */
    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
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

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSkuCode() {
        // skuCode is text and id is a long; the class does not link them.
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getSpecificationNameOne() {
        return specificationNameOne;
    }

    public void setSpecificationNameOne(String specificationNameOne) {
        this.specificationNameOne = specificationNameOne;
    }

    public long getSpecificationNameOneId() {
        // Each specification name travels with its own id, and the two pairs are set
        // independently, so they can disagree if only one half is updated.
        return specificationNameOneId;
    }

    public void setSpecificationNameOneId(long specificationNameOneId) {
        this.specificationNameOneId = specificationNameOneId;
    }

    public String getSpecificationNameTwo() {
        return specificationNameTwo;
    }

    public void setSpecificationNameTwo(String specificationNameTwo) {
        this.specificationNameTwo = specificationNameTwo;
    }

    public long getSpecificationNameTwoId() {
        return specificationNameTwoId;
    }

    public void setSpecificationNameTwoId(long specificationNameTwoId) {
        this.specificationNameTwoId = specificationNameTwoId;
    }


    public long getItemCount() {
        return itemCount;
    }

    public void setItemCount(long itemCount) {
        this.itemCount = itemCount;
    }

}
