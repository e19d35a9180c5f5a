/*
 * Wraps two values in a data object: the main products as one string, and an apply record with
 * shopName, enShopName, remark, status and updateTime. Callers reach both through getData(), which
 * is null until set, and the apply record can also be null on its own. Every value is a String, so
 * nothing here splits the main-product text or parses the time.
 */
package com.jallatix.models;

/** The shop main products and the pending change request. */
public class MainProductBean {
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
         * One string holds all main products, and any splitting is left to the caller.
         */
        private String mainProduct;
        /**
         * Null when no apply record was set.
         */
        private ShopRelocateApplyBean shopRelocateApply;

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }

        public ShopRelocateApplyBean getShopRelocateApply() {
            return shopRelocateApply;
        }

        public void setShopRelocateApply(ShopRelocateApplyBean shopRelocateApply) {
            this.shopRelocateApply = shopRelocateApply;
        }

        public static class ShopRelocateApplyBean {
            private String shopName;
            private String enShopName;
            private String remark;
            /**
             * The state and update time are text, and no format or allowed values are checked.
             */
            private String status;
            private String updateTime;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getEnShopName() {
                return enShopName;
            }

            public void setEnShopName(String enShopName) {
                this.enShopName = enShopName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
