/*
 * Models one page of a seller's orders. The count is set apart from orderList and is not derived
 * from orderList.size(), so the two can differ. Each row carries its times and states as text, its
 * ship number and company directly on the row, a small receiver object, and its goods lines.
 * Nothing here fetches further pages, checks code or computes totals. The fields are filled and
 * read through accessors, and every nested type is static and Serializable.
 */
package com.jallatix.vip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of VIP orders of a seller: count in all; fees in cents.
 */
public class VipSellerOrderBean implements Serializable {
    /**
     * As in the other response beans, the code is only stored and the caller interprets it.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called, so guard it before reading count or orderList.
     */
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

    public static class DataBean implements Serializable {
        /**
         * Set independently of orderList, for example 45 alongside a 20-row list; nothing here
         * keeps the two in step, and it defaults to 0 when unset.
         */
        private int count;
        /**
         * May be null or empty; the getter returns the stored list itself.
         */
        private List<OrderListBean> orderList;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<OrderListBean> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<OrderListBean> orderList) {
            this.orderList = orderList;
        }

        /**
         * The row type differs from VipOrderDetailBean.OrderBean: it has startTime, shipNo,
         * companyName and a receiver object, but no buyer fields and no totalSellFee.
         */
        public static class OrderListBean implements Serializable {
            private String orderId;
            private String createTime;
            /**
             * Text like the other times, so it needs parsing before it can be compared, for
             * example with createTime.
             */
            private String startTime;
            private String payTime;
            private String payType;
            private String payStatus;
            private String sellerConfirm;
            private String orderSource;
            private String status;
            /**
             * The only total on a row. It is text, so sorting rows by it as strings puts "900"
             * after "1200"; parse it to a long before comparing.
             */
            private String totalConferFee;
            /**
             * The ship number and company sit directly on the row here, not in a ship object as in
             * VipOrderDetailBean.
             */
            private String shipNo;
            private String companyName;
            /**
             * Holds only receiverId and stays null when not set, so check it before calling
             * getReceiverId().
             */
            private ShipForOrderListBean shipForOrderListBean;
            /**
             * The goods lines of this row; the list is stored and returned as the same object.
             */
            private List<VipOrderDetailBosBean> vipOrderDetailBos;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getPayStatus() {
                return payStatus;
            }

            public void setPayStatus(String payStatus) {
                this.payStatus = payStatus;
            }

            public String getSellerConfirm() {
                return sellerConfirm;
            }

            public void setSellerConfirm(String sellerConfirm) {
                this.sellerConfirm = sellerConfirm;
            }

            public String getOrderSource() {
                return orderSource;
            }

            public void setOrderSource(String orderSource) {
                this.orderSource = orderSource;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTotalConferFee() {
                return totalConferFee;
            }

            public void setTotalConferFee(String totalConferFee) {
                this.totalConferFee = totalConferFee;
            }

            public String getShipNo() {
                return shipNo;
            }

            public void setShipNo(String shipNo) {
                this.shipNo = shipNo;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public ShipForOrderListBean getShipForOrderListBean() {
                return shipForOrderListBean;
            }

            public void setShipForOrderListBean(ShipForOrderListBean shipForOrderListBean) {
                this.shipForOrderListBean = shipForOrderListBean;
            }

            public List<VipOrderDetailBosBean> getVipOrderDetailBos() {
                return vipOrderDetailBos;
            }

            public void setVipOrderDetailBos(List<VipOrderDetailBosBean> vipOrderDetailBos) {
                this.vipOrderDetailBos = vipOrderDetailBos;
            }

            /**
             * Static and Serializable like its siblings, so it is serialized together with the
             * row.
             */
            public static class ShipForOrderListBean implements Serializable {
                private String receiverId;

                public String getReceiverId() {
                    return receiverId;
                }

                public void setReceiverId(String receiverId) {
                    this.receiverId = receiverId;
                }
            }

            /**
             * Same fields as VipOrderDetailBean's class of this name but a separate type. Neither
             * can be assigned to the other, so moving data between them needs a field-by-field
             * copy.
             */
            public static class VipOrderDetailBosBean implements Serializable {
                private String orderId;
                private String productId;
                private String productName;
                private String productImage;
                private String productProperty;
                /**
                 * The picture of the chosen property, kept apart from productImage; either may be
                 * null.
                 */
                private String productPropertyPic;
                /**
                 * Defaults to 0 when unset. A line amount is quantity times the parsed unit price,
                 * for example 2 times 1999 gives 3998.
                 */
                private int quantity;
                /**
                 * Text. Long.parseLong throws NumberFormatException on null or non-digit input, so
                 * guard it before computing a line amount.
                 */
                private String sellUnitPrice;
                /**
                 * A note on the line, separate from any order-level text and stored as given.
                 */
                private String remark;

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getProductId() {
                    return productId;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getProductImage() {
                    return productImage;
                }

                public void setProductImage(String productImage) {
                    this.productImage = productImage;
                }

                public String getProductProperty() {
                    return productProperty;
                }

                public void setProductProperty(String productProperty) {
                    this.productProperty = productProperty;
                }

                public String getProductPropertyPic() {
                    return productPropertyPic;
                }

                public void setProductPropertyPic(String productPropertyPic) {
                    this.productPropertyPic = productPropertyPic;
                }

                public int getQuantity() {
                    return quantity;
                }

                public void setQuantity(int quantity) {
                    this.quantity = quantity;
                }

                public String getSellUnitPrice() {
                    return sellUnitPrice;
                }

                public void setSellUnitPrice(String sellUnitPrice) {
                    this.sellUnitPrice = sellUnitPrice;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }
        }
    }
}
