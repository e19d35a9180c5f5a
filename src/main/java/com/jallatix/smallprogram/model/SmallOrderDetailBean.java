/*
 * Holds one order's details: a code and a message wrap a DataBean that groups four parts plus a
 * shipArea string. OrderBean holds the order fields, ShopInfoBean the shop, ShipBean the receiver,
 * and a list of OrderdetailsBean entries the line items. Each part is a separate object, so any
 * one of them can be null while the others are set. No method derives anything; times, fees and
 * status are stored as given.
 */
package com.jallatix.smallprogram.model;

import java.util.List;

public class SmallOrderDetailBean {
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
        private OrderBean order;
        private ShopInfoBean shopInfo;
        private ShipBean ship;
        /**
         * shipArea sits on DataBean itself rather than on ShipBean, so showing a full address
         * means reading both objects.
         */
        private String shipArea;
        /**
         * The line-item list is stored and returned by reference, with no copy and no null check.
         */
        private List<OrderdetailsBean> orderdetails;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfoBean shopInfo) {
            this.shopInfo = shopInfo;
        }

        public ShipBean getShip() {
            return ship;
        }

        public void setShip(ShipBean ship) {
            this.ship = ship;
        }

        public String getShipArea() {
            return shipArea;
        }

        public void setShipArea(String shipArea) {
            this.shipArea = shipArea;
        }

        public List<OrderdetailsBean> getOrderdetails() {
            return orderdetails;
        }

        public void setOrderdetails(List<OrderdetailsBean> orderdetails) {
            this.orderdetails = orderdetails;
        }

        /**
         * OrderBean has the same fields as the list entries in SmallOrderBean, plus payTime and
         * buyerId. The two classes are independent of each other.
         */
        public static class OrderBean {
            private String orderId;
            private long createTime;
            /**
             * payTime is a long that reads 0 until set, which is the same value a missing time
             * would show.
             */
            private long payTime;
            /**
             * status is a String here too, so it is compared as text.
             */
            private String status;
            private long totalSellFee;
            /**
             * freight is stored separately from totalSellFee. For example, with totalSellFee 2000
             * and freight 500, a caller wanting 2500 adds the two itself.
             */
            private long freight;
            private String buyerId;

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

            public long getPayTime() {
                return payTime;
            }

            public void setPayTime(long payTime) {
                this.payTime = payTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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

            public String getBuyerId() {
                return buyerId;
            }

            public void setBuyerId(String buyerId) {
                this.buyerId = buyerId;
            }
        }

        /**
         * Shop contact data: shopName, mobile, marketInfo and contacter are all Strings and are
         * null if never set.
         */
        public static class ShopInfoBean {
            private String shopName;
            private String mobile;
            private String marketInfo;
            private String contacter;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getMarketInfo() {
                return marketInfo;
            }

            public void setMarketInfo(String marketInfo) {
                this.marketInfo = marketInfo;
            }

            public String getContacter() {
                return contacter;
            }

            public void setContacter(String contacter) {
                this.contacter = contacter;
            }
        }

        /**
         * Receiver name, mobile and address, all Strings. receiverAddress is kept apart from the
         * shipArea field on DataBean.
         */
        public static class ShipBean {
            private String receiverName;
            private String receiverMobile;
            private String receiverAddress;

            public String getReceiverName() {
                return receiverName;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }

            public String getReceiverMobile() {
                return receiverMobile;
            }

            public void setReceiverMobile(String receiverMobile) {
                this.receiverMobile = receiverMobile;
            }

            public String getReceiverAddress() {
                return receiverAddress;
            }

            public void setReceiverAddress(String receiverAddress) {
                this.receiverAddress = receiverAddress;
            }
        }

        /**
         * Each line item has a productId, an image, a name, an int quantity, a long totalPrice and
         * a closeRemark string. totalPrice is stored as given, not computed from quantity.
         */
        public static class OrderdetailsBean {
            private String productId;
            private String productImage;
            private String productName;
            private int quantity;
            /**
             * No unit price is stored. A caller deriving one, such as totalPrice 1500 over
             * quantity 3 giving 500, must guard against a quantity of 0.
             */
            private long totalPrice;
            /**
             * closeRemark is a free-form String and is null unless set.
             */
            private String closeRemark;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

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

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public long getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(long totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getCloseRemark() {
                return closeRemark;
            }

            public void setCloseRemark(String closeRemark) {
                this.closeRemark = closeRemark;
            }
        }
    }
}
