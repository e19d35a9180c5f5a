/*
 * Pairs a count with a list of GoodsBean.PrslistBean entries as plain fields, with no check that
 * totalCount matches the list's size.
 */
package com.jallatix.zhibo;

import java.util.List;
import com.jallatix.newserach.model.GoodsBean;

/** A page of the shop's products found by keyword (shopdetail/newproductlist_w2.htm) and their total. */
public class ImportShopBean {
    private int totalCount;
    /**
     * Null until set. The setter keeps the caller's list itself rather than a copy.
     */
    private List<GoodsBean.PrslistBean> productdetaillist;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<GoodsBean.PrslistBean> getProductdetaillist() {
        return productdetaillist;
    }

    public void setProductdetaillist(List<GoodsBean.PrslistBean> productdetaillist) {
        this.productdetaillist = productdetaillist;
    }

}
