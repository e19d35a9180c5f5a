/*
 * Holds one product line of a refund order: an id, an image, a name, a quantity and a unit price.
 * Each field is read and written directly through its accessors, and the whole class is
 * Serializable.
 */
package com.jallatix.refund.model;

import java.io.Serializable;

public class NewRefundOrderDetailsBean implements Serializable {
    private String productId;
    private String productImage;
    private String productName;
    /**
     * Quantity is text while sellUnitPrice is a long. A line total needs quantity parsed first,
     * with null or non-numeric text handled.
     */
    private String quantity;
    /**
     * A primitive long, so an unset price reads as 0.
     */
    private long sellUnitPrice;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public long getSellUnitPrice() {
        return sellUnitPrice;
    }

    public void setSellUnitPrice(long sellUnitPrice) {
        this.sellUnitPrice = sellUnitPrice;
    }
}
