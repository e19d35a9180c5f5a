/*
 * Holds a page of orders: a code and a message wrap a DataBean with a totalNum and a dataList of
 * orders. Each DataListBean carries the order id, a creation time, totalSellFee, freight, a status
 * string and a details list of line items. Everything is plain storage: no total is computed from
 * the line items and no status is interpreted.
 */
package com.jallatix.smallprogram.model;

import java.util.List;

public class SmallOrderBean {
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
         * totalNum is held separately from dataList and is not checked against its size.
         */
        private int totalNum;
        private List<DataListBean> dataList;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        public static class DataListBean {
            private String orderId;
            private long createTime;
            /**
             * totalSellFee and freight are separate longs and nothing adds them together, so a
             * caller who wants a single figure sums them itself. Each reads 0 if never set.
             */
            private long totalSellFee;
            private long freight;
            /**
             * status is a String, so checks against it must be text comparisons, not integer
             * comparisons.
             */
            private String status;
            private List<DetailsBean> details;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getTotalSellFee() {
                return totalSellFee;
            }

            public void setTotalSellFee(long totalSellFee) {
                this.totalSellFee = totalSellFee;
            }

            public long getFreight() {
                return freight;
            }

            public void setFreight(long freight) {
                this.freight = freight;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public List<DetailsBean> getDetails() {
                return details;
            }

            public void setDetails(List<DetailsBean> details) {
                this.details = details;
            }

            /**
             * Each line item here holds a realPrice and a quantity. This class is separate from
             * OrderdetailsBean in SmallOrderDetailBean, which keeps a totalPrice instead, so a
             * change to one does not reach the other.
             */
            public static class DetailsBean {
                private String productImage;
                private String productName;
                /**
                 * realPrice is a long and quantity is an int. Any line total is left to callers;
                 * for example, realPrice 500 times quantity 3 gives 1500.
                 */
                private long realPrice;
                private int quantity;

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

                public long getRealPrice() {
                    return realPrice;
                }

                public void setRealPrice(long realPrice) {
                    this.realPrice = realPrice;
                }

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }
            }
        }
    }
}
