/*
 * Models a paged list of order lines with amounts: code and message around a DataBean that holds
 * two amount texts, a found count and the result rows. Unlike the VIP beans, none of these classes
 * implements Serializable. Here code is a String, so it is compared with equals rather than as an
 * int.
 */
package com.jallatix.weike.data;

import java.util.List;

public class OrderShareBean {
    private String code;
    private String message;
    /**
     * Null until setData is called, so check it before reading amounts or rows.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
         * Both amounts are kept as text. Parse them before doing arithmetic; a null or malformed
         * value makes the parse throw.
         */
        private String totalAmout;
        private String waitConfirmAmount;
        /**
         * Set on its own and not taken from resultlist.size(), so the two can differ, for example
         * 30 found with 10 rows held.
         */
        private int numfound;
        private List<ResultlistBean> resultlist;

        public String getTotalAmout() {
            return totalAmout;
        }

        public void setTotalAmout(String totalAmout) {
            this.totalAmout = totalAmout;
        }

        public String getWaitConfirmAmount() {
            return waitConfirmAmount;
        }

        public void setWaitConfirmAmount(String waitConfirmAmount) {
            this.waitConfirmAmount = waitConfirmAmount;
        }

        public int getNumfound() {
            return numfound;
        }

        public void setNumfound(int numfound) {
            this.numfound = numfound;
        }

        public List<ResultlistBean> getResultlist() {
            return resultlist;
        }

        public void setResultlist(List<ResultlistBean> resultlist) {
            this.resultlist = resultlist;
        }

        public static class ResultlistBean {
            private String productImage;
            private String productName;
            /**
             * A rate held as text; applying it needs parsing, and nothing here checks its range.
             */
            private String productRoyaltyRate;
            /**
             * A long here, where the VIP order lines use an int.
             */
            private long quantity;
            /**
             * A long number rather than the text used by the VIP beans, so rows can be ordered by
             * comparing the values directly.
             */
            private long createTime;
            /**
             * Text, so compare it with equals.
             */
            private String status;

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

            public String getProductRoyaltyRate() {
                return productRoyaltyRate;
            }

            public void setProductRoyaltyRate(String productRoyaltyRate) {
                this.productRoyaltyRate = productRoyaltyRate;
            }

            public long getQuantity() {
                return quantity;
            }

            public void setQuantity(long quantity) {
                this.quantity = quantity;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
