/*
 * Plain holder for one entry with its own id, a productId, a dimensionOneId referring to another
 * entry, a sort value, specificationName and specificationNameEn strings, a picture string, a
 * check flag and a selected count. Every accessor reads or writes its field directly, so unset
 * fields keep Java's defaults: 0 for the numbers, false for ischeck and null for the strings.
 */
package com.jallatix.models;

public class dimensionTwoBean {
    private long id;
    private long productId;
    private long dimensionOneId;
    /**
     * Stored as given; no ordering is applied in this class.
     */
    private int sort;
    private String specificationName;
    private String specificationNameEn;
    private String picture;
    private boolean ischeck;
    /**
     * A long, so the count is not bounded by the int range, and nothing here keeps it from going
     * negative.
     */
    private long selectNum;

    public String getSpecificationNameEn() {
        return specificationNameEn;
    }

    public void setSpecificationNameEn(String specificationNameEn) {
        this.specificationNameEn = specificationNameEn;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getDimensionOneId() {
        return dimensionOneId;
    }

    public void setDimensionOneId(long dimensionOneId) {
        this.dimensionOneId = dimensionOneId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSpecificationName() {
        return specificationName;
    }

    public void setSpecificationName(String specificationName) {
        this.specificationName = specificationName;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public long getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(long selectNum) {
        this.selectNum = selectNum;
    }
}
