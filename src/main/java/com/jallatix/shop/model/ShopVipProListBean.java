/*
 * Maps a response envelope made of an int code, a message and a DataBean payload. The payload's
 * list reuses shop_product_bean.ProductdetaillistBean entries from another package. Every accessor
 * passes values straight through with no defaults, so data, message and productdetaillist stay
 * null unless set. The int and boolean fields start at 0 and false.
 */
package com.jallatix.shop.model;

import com.jallatix.goodsstore.shop_product_bean;

import java.util.List;

public class ShopVipProListBean {

    /**
     * code : 200
     * message : success
     * data : {"totalCount":0,"vipCustomerStatus":0,"productdetaillist":[],"canPassword":false,"canApply":false,"showVipFlag":true}
     */

    private int code;
    private String message;
    private DataBean data;

    /**
     * Returns the stored int; it reads 0 when never set, so a missing code cannot be told apart
     * from a code of 0.
     */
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

    /**
     * Payload fields mirror the sample above. Unlike ShopDetailModel.getSrplist,
     * getProductdetaillist does no null substitution.
     */
    public static class DataBean {
        /**
         * totalCount : 0
         * vipCustomerStatus : 0
         * productdetaillist : []
         * canPassword : false
         * canApply : false
         * showVipFlag : true
         */

        private int totalCount;
        private int vipCustomerStatus;
        private boolean canPassword;
        private boolean canApply;
        private boolean showVipFlag;
        /**
         * Its element type is the nested ProductdetaillistBean of shop_product_bean, so changes to
         * that class change what this list holds.
         */
        private List<shop_product_bean.ProductdetaillistBean> productdetaillist;

        public List<shop_product_bean.ProductdetaillistBean> getProductdetaillist() {
            return productdetaillist;
        }

        public void setProductdetaillist(List<shop_product_bean.ProductdetaillistBean> productdetaillist) {
            this.productdetaillist = productdetaillist;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getVipCustomerStatus() {
            return vipCustomerStatus;
        }

        public void setVipCustomerStatus(int vipCustomerStatus) {
            this.vipCustomerStatus = vipCustomerStatus;
        }



        /**
         * Reads false when never set, even though the sample above shows true.
         */
        public boolean isShowVipFlag() {
            return showVipFlag;
        }

        public void setShowVipFlag(boolean showVipFlag) {
            this.showVipFlag = showVipFlag;
        }

        public boolean isCanPassword() {
            return canPassword;
        }

        public void setCanPassword(boolean canPassword) {
            this.canPassword = canPassword;
        }

        public boolean isCanApply() {
            return canApply;
        }

        public void setCanApply(boolean canApply) {
            this.canApply = canApply;
        }
    }
}
