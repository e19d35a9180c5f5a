/*
 * Holds one price entry: two long prices, the names of up to two specifications, a sort position
 * and a start number. All values pass through unchanged. Numeric fields read as 0 and name strings
 * as null when never set.
 */
package com.jallatix.newmangment.bean;

public class ProductPriceBean {

    /**
     * Both prices are stored as long with no conversion here, so whatever scale the data uses must
     * be handled by the code that sets and reads them.
     */
    private long price;
    private long sellPrice;
    private String specificationNameOne;
    private String specificationNameTwo;
    /**
     * This class only stores the sort position; it does not order anything by it.
     */
    private int sortOrder;
    private long startNumber;

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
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

    public long getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(long sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public long getStartNumber() {
        return startNumber;
    }

    public void setStartNumber(long startNumber) {
        this.startNumber = startNumber;
    }
}
