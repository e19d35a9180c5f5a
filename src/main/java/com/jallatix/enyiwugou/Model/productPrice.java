/*
 * Holds one price row for a product as a Serializable bean with no logic, since its getters and
 * setters only read and write fields. The quantities and prices are long values that default to 0
 * when never set, while productId and sortOrder are text and default to null. A list of these is
 * what detail.getSdiProductsPriceList in productJson returns.
 */
package com.jallatix.enyiwugou.Model;

import java.io.Serializable;

public class productPrice implements Serializable
{
    private String productId;
    private long startNumber;
    private long endNumber;
    private long conferPrice;
    private long sellPrice;
    private String sortOrder;

    public String getProductId()
    {
        return productId;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    public long getStartNumber()
    {
        return startNumber;
    }

    public void setStartNumber(long startNumber)
    {
        this.startNumber = startNumber;
    }

    public long getEndNumber()
    {
        return endNumber;
    }

    public void setEndNumber(long endNumber)
    {
        this.endNumber = endNumber;
    }

    public long getConferPrice()
    {
        return conferPrice;
    }

    public void setConferPrice(long conferPrice)
    {
        this.conferPrice = conferPrice;
    }

    public long getSellPrice()
    {
        return sellPrice;
    }

    public void setSellPrice(long sellPrice)
    {
        this.sellPrice = sellPrice;
    }

    public String getSortOrder()
    {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }
}
