/*
 * Collects the price data for one product configuration: several price strings, a unit, an SKU
 * code and four lists (property values, sell properties, property dimensions and full-discount
 * rules). The getters for the unit and for all four lists fill in a default when the field is null
 * and store it. Later calls therefore return the same object, and anything a caller adds to a
 * returned list stays in this bean.
 */
package com.jallatix.newmangment.bean;

import java.util.ArrayList;
import java.util.List;

public class PriceBean {
    private String price00;
    private String price03;
    private String price10;
    private String price13;
    private String price20;
    private String price23;
    private String salenum;
    private String metric;
    private String smallnum;
    /**
     * Unlike the other price strings, startPrice and endPrice start as empty strings rather than
     * null, but their setters can still assign null.
     */
    private String startPrice = "";
    private String endPrice = "";
    private String price1;

    private List<SpecificationBean.ValuesBean> propertyBeanList;
    private String skuCode;
    private List<SellPropertyBean> sellPropertyBeanList;
    private List<PropertyDimensionBean> propertyDimensionBeanList;

    // 满减
    private List<FullDiscountBean> fullDiscountBeanList;

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    public String getPrice1() {
        return price1;
    }

    public void setPrice1(String price1) {
        this.price1 = price1;
    }

    /**
     * Falls back to "个" when no unit was set and writes it into the field so the default persists.
     * A later setMetric(null) makes the next call apply the default again.
     */
    public String getMetric() {
        if (metric == null) {
            metric = "个";
        }
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getPrice00() {
        return price00;
    }

    public void setPrice00(String price00) {
        this.price00 = price00;
    }

    public String getPrice03() {
        return price03;
    }

    public void setPrice03(String price03) {
        this.price03 = price03;
    }

    public String getPrice10() {
        return price10;
    }

    public void setPrice10(String price10) {
        this.price10 = price10;
    }

    public String getPrice13() {
        return price13;
    }

    public void setPrice13(String price13) {
        this.price13 = price13;
    }

    public String getPrice20() {
        return price20;
    }

    public void setPrice20(String price20) {
        this.price20 = price20;
    }

    public String getPrice23() {
        return price23;
    }

    public void setPrice23(String price23) {
        this.price23 = price23;
    }

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    public String getSmallnum() {
        return smallnum;
    }

    public void setSmallnum(String smallnum) {
        this.smallnum = smallnum;
    }

    /**
     * A null list is replaced by a new list holding one blank ValuesBean, so the first read
     * returns size 1, not 0. Only null triggers this: an empty list passed to the setter stays
     * empty.
     */
    public List<SpecificationBean.ValuesBean> getPropertyBeanList() {
        if (propertyBeanList == null) {
            propertyBeanList = new ArrayList<>();
            propertyBeanList.add(new SpecificationBean.ValuesBean());
        }
        return propertyBeanList;
    }

    public void setPropertyBeanList(List<SpecificationBean.ValuesBean> propertyBeanList) {
        this.propertyBeanList = propertyBeanList;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    /**
     * Creates an empty list on null and keeps it, so items a caller adds to the returned list
     * remain in this bean.
     */
    public List<SellPropertyBean> getSellPropertyBeanList() {
        if (sellPropertyBeanList == null) {
            sellPropertyBeanList = new ArrayList<>();
        }
        return sellPropertyBeanList;
    }

    public void setSellPropertyBeanList(List<SellPropertyBean> sellPropertyBeanList) {
        this.sellPropertyBeanList = sellPropertyBeanList;
    }

    /**
     * Follows the same null-to-empty rule as the sell property list.
     */
    public List<PropertyDimensionBean> getPropertyDimensionBeanList() {
        if (propertyDimensionBeanList == null) {
            propertyDimensionBeanList = new ArrayList<>();
        }
        return propertyDimensionBeanList;
    }

    public void setPropertyDimensionBeanList(List<PropertyDimensionBean> propertyDimensionBeanList) {
        this.propertyDimensionBeanList = propertyDimensionBeanList;
    }

    /**
     * The full-discount list follows the same rule, so a caller can always iterate over it without
     * a null check.
     */
    public List<FullDiscountBean> getFullDiscountBeanList() {
        if (fullDiscountBeanList == null) {
            fullDiscountBeanList = new ArrayList<>();
        }
        return fullDiscountBeanList;
    }

    public void setFullDiscountBeanList(List<FullDiscountBean> fullDiscountBeanList) {
        this.fullDiscountBeanList = fullDiscountBeanList;
    }
}
