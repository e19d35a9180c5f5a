/*
 * Carries one spec's edited data: its id, VIP price, property text, and two specification names
 * with their ids. It is a plain holder whose setters store values unchanged, with no validation.
 */
package com.jallatix.onepiecedelivery.model;

public class RequestSellPropertyBean {

    private long id;
    /**
     * A String here, while the dialog's list items hold the VIP price as a long, so converting
     * between the two happens outside this class.
     */
    private String vipPrice;
    private String specificationNameOne;
    private String specificationNameTwo;
    private String propertyValues;
    /**
     * Both ids are longs that read as 0 until they are set.
     */
    private long specificationNameOneId;
    private long specificationNameTwoId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getSpecificationNameOne() {
        return specificationNameOne;
    }

    public void setSpecificationNameOne(String specificationNameOne) {
        this.specificationNameOne = specificationNameOne;
    }

    public String getSpecificationNameTwo() {
        return specificationNameTwo;
    }

    public void setSpecificationNameTwo(String specificationNameTwo) {
        this.specificationNameTwo = specificationNameTwo;
    }

    public String getPropertyValues() {
        return propertyValues;
    }

    public void setPropertyValues(String propertyValues) {
        this.propertyValues = propertyValues;
    }

    public long getSpecificationNameOneId() {
        return specificationNameOneId;
    }

    public void setSpecificationNameOneId(long specificationNameOneId) {
        this.specificationNameOneId = specificationNameOneId;
    }

    public long getSpecificationNameTwoId() {
        return specificationNameTwoId;
    }

    public void setSpecificationNameTwoId(long specificationNameTwoId) {
        this.specificationNameTwoId = specificationNameTwoId;
    }
}
