/*
 * Carries a code, a message and a product list directly, with no data wrapper. Each element keeps
 * a single picture2 string.
 */
package com.jallatix.shop.model;

import java.util.List;

public class ShareShopProListBean {
    private int code;
    private String message;
    private List<ProductdetaillistBean> productdetaillist;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ProductdetaillistBean> getProductdetaillist() {
        return productdetaillist;
    }

    /**
     * Stores the given list as is, with no copy and no null check, so passing null here makes
     * getProductdetaillist return null.
     */
    public void setProductdetaillist(List<ProductdetaillistBean> productdetaillist) {
        this.productdetaillist = productdetaillist;
    }

    public static class ProductdetaillistBean {
        private String picture2;

        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }
    }
}
