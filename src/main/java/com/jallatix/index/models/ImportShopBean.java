/*
 * Keeps a total count, a status string and a list whose element type comes from another package;
 * this bean only stores the list and does no work on its elements.
 */
package com.jallatix.index.models;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class ImportShopBean implements Serializable {
    /**
     * Set independently of productdetaillist; stays 0 when unset.
     */
    private int totalCount;
    private String secrecyStatus;
    private List<com.jallatix.goodsstore.shop_product_bean.ProductdetaillistBean> productdetaillist;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getSecrecyStatus() {
        return secrecyStatus;
    }

    public void setSecrecyStatus(String secrecyStatus) {
        this.secrecyStatus = secrecyStatus;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<com.jallatix.goodsstore.shop_product_bean.ProductdetaillistBean> getProductdetaillist() {
        return productdetaillist;
    }

    public void setProductdetaillist(List<com.jallatix.goodsstore.shop_product_bean.ProductdetaillistBean> productdetaillist) {
        this.productdetaillist = productdetaillist;
    }
}
