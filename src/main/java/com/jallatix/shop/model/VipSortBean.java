/*
 * Wraps a code, a message and a DataBean whose only list reuses the ProductUserSortBean type
 * nested in ShopDetailModel. Any change to that type therefore changes the elements of this bean
 * too.
 */
package com.jallatix.shop.model;

import com.jallatix.shop.model.ShopDetailModel;
import java.util.List;

public class VipSortBean {
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The element type is declared under ShopDetailModel.ShopdetailBean, not here. This list
         * stores those objects by reference and adds no fields of its own.
         */
        private List<ShopDetailModel.ShopdetailBean.ProductUserSortBean> productUserSort;

        public List<ShopDetailModel.ShopdetailBean.ProductUserSortBean> getProductUserSort() {
            return productUserSort;
        }

        public void setProductUserSort(List<ShopDetailModel.ShopdetailBean.ProductUserSortBean> productUserSort) {
            this.productUserSort = productUserSort;
        }
    }
}
