/*
 * Pairs one specification combination of a product with a weight. It holds a picture, the product
 * id, property names and values, its own id, the names and ids of two specifications, and a long
 * weight. Every accessor passes its value straight through with no defaults, so unset strings read
 * as null and unset numbers as 0.
 */
package com.jallatix.newmangment.bean;

public class WeightSpecBean {

    private String picture;
    private String productId;
    private String propertyNames;
    private String propertyValues;
    private String id;
    /**
     * The two name and id pairs use the same names and types as in SellPropertyBean, so values
     * carry over between the two classes without conversion.
     */
    private String specificationNameOne;
    private int specificationNameOneId;
    private String specificationNameTwo;
    private int specificationNameTwoId;
    /**
     * The weight is stored as a long with no unit conversion in this class, so callers must agree
     * on its scale.
     */
    private long weight;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }
}
