/*
 * Holds a single product for its detail page. The class is Serializable, so a whole instance can
 * be written out and passed on. Its fields fall into ids and titles, the detail HTML, sale
 * settings kept as text, ordering quantities, a numeric price and order count, size and weight as
 * text, and ten picture fields from picture through picture9. Every field is a String or a
 * primitive, which keeps the whole object serializable. A field added later must also be
 * serializable.
 */
package com.jallatix.enyiwugou.Model;

import java.io.Serializable;

/**
 * The product of a product detail page (productJson.detail.productForApp). Prices are in fen
 * (cents); the size, weight and packing fields are shown as given.
 */
public class productDetails implements Serializable {
    /**
     * Ids of the product and of its owner, both as text.
     */
    private String id;
    private String userId;
    private String title;
    /** The Chinese title, shown after the English one. */
    private String cntitle;
    /**
     * Plain text, unlike detaill, which holds HTML.
     */
    private String introduction;
    /** The detail HTML. */
    private String detaill;
    /**
     * priceType, productMode and sellFlag are codes held as text. This class gives them no
     * meaning, so compare them as strings.
     */
    private String priceType;
    private String productMode;
    private String sellFlag;
    /**
     * Text, unlike orderCount, which is an int.
     */
    private String saleNumber;
    private String metric;
    /** The plural form of the metric, used for counts above one. */
    private String enComplexMetric;
    /**
     * The minimum order count as an int. For example, startNumber 1 reads with metric and
     * startNumber 12 with enComplexMetric.
     */
    private int startNumber;
    /**
     * Whole fen in a long, so 2599 shows as 25.99 after dividing by 100. A value that was never
     * set reads 0.
     */
    private long sellPrice;
    /**
     * An int count that stays 0 when never set.
     */
    private int orderCount;
    /**
     * Length, width, height, shipping weight and packing quantity are all text, and no unit is
     * fixed here.
     */
    private String length;
    private String width;
    private String height;
    private String shippingWeight;
    private String packingQuantity;
    /**
     * Ten separate picture fields rather than a list. Code that wants all of them reads each
     * getter in turn, and any field never set is null.
     */
    private String picture;
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;
    private String picture5;
    private String picture6;
    private String picture7;
    private String picture8;
    private String picture9;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCntitle() {
        return cntitle;
    }

    public void setCntitle(String cntitle) {
        this.cntitle = cntitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getDetaill() {
        return detaill;
    }

    public void setDetaill(String detaill) {
        this.detaill = detaill;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public String getProductMode() {
        return productMode;
    }

    public void setProductMode(String productMode) {
        this.productMode = productMode;
    }

    public String getSellFlag() {
        return sellFlag;
    }

    public void setSellFlag(String sellFlag) {
        this.sellFlag = sellFlag;
    }

    public String getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(String saleNumber) {
        this.saleNumber = saleNumber;
    }

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getEnComplexMetric() {
        return enComplexMetric;
    }

    public void setEnComplexMetric(String enComplexMetric) {
        this.enComplexMetric = enComplexMetric;
    }

    public int getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(int startNumber) {
        this.startNumber = startNumber;
    }

    public long getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(long sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getShippingWeight() {
        return shippingWeight;
    }

    public void setShippingWeight(String shippingWeight) {
        this.shippingWeight = shippingWeight;
    }

    public String getPackingQuantity() {
        return packingQuantity;
    }

    public void setPackingQuantity(String packingQuantity) {
        this.packingQuantity = packingQuantity;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture1() {
        return picture1;
    }

    public void setPicture1(String picture1) {
        this.picture1 = picture1;
    }

    public String getPicture2() {
        return picture2;
    }

    public void setPicture2(String picture2) {
        this.picture2 = picture2;
    }

    public String getPicture3() {
        return picture3;
    }

    public void setPicture3(String picture3) {
        this.picture3 = picture3;
    }

    public String getPicture4() {
        return picture4;
    }

    public void setPicture4(String picture4) {
        this.picture4 = picture4;
    }

    public String getPicture5() {
        return picture5;
    }

    public void setPicture5(String picture5) {
        this.picture5 = picture5;
    }

    public String getPicture6() {
        return picture6;
    }

    public void setPicture6(String picture6) {
        this.picture6 = picture6;
    }

    public String getPicture7() {
        return picture7;
    }

    public void setPicture7(String picture7) {
        this.picture7 = picture7;
    }

    public String getPicture8() {
        return picture8;
    }

    public void setPicture8(String picture8) {
        this.picture8 = picture8;
    }

    public String getPicture9() {
        return picture9;
    }

    public void setPicture9(String picture9) {
        this.picture9 = picture9;
    }
}
