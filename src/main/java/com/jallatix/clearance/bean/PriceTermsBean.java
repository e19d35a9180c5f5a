/*
 * Holds one price entry for a product: unit, quantity, price, VIP price, sale number, price type,
 * and the specification values it applies to. getMetric and getPropertyBeanList fill in defaults
 * when their fields are null.
 */
package com.jallatix.clearance.bean;

import java.util.ArrayList;
import java.util.List;

public class PriceTermsBean {


    /**
     * metric : 个
     * priceNum : 1
     * price : 1.00
     * vipPrice : 1.00
     * salenum : 2
     * <p>
     * 只在多级价格有价格类型上有用
     * 1:普通价格,2:多级价格,3:阶梯价格,4:整件订货
     * priceType：1
     */
    private String metric;

    private String priceNum;
    private String price;
    private String vipPrice;
    private String salenum;
    /**
     * Holds the type code as text, such as "1", unlike ListBean, whose priceType is an int.
     */
    private String priceType;
    private List<ClearanceSpecificationBean.ValuesBean> propertyBeanList;

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    /**
     * A null unit is replaced with "个" and stored, so the field keeps that value after the first
     * read, even after setMetric(null).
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

    public String getPriceNum() {
        return priceNum;
    }

    public void setPriceNum(String priceNum) {
        this.priceNum = priceNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    /**
     * A null list is replaced by a stored one-element list holding a new ValuesBean, so the first
     * read gives one entry to fill. An empty list set through the setter is returned unchanged.
     */
    public List<ClearanceSpecificationBean.ValuesBean> getPropertyBeanList() {
        if (propertyBeanList == null) {
            propertyBeanList = new ArrayList<>();
            propertyBeanList.add(new ClearanceSpecificationBean.ValuesBean());
        }
        return propertyBeanList;
    }

    public void setPropertyBeanList(List<ClearanceSpecificationBean.ValuesBean> propertyBeanList) {
        this.propertyBeanList = propertyBeanList;
    }
}
