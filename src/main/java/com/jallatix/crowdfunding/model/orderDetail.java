/*
 * Groups one order answer into four parts: the order itself, a shipping record, a shipArea string
 * kept beside it, and a list of order lines. Every value is a string with a plain getter and
 * setter, so amounts and status arrive as text and must be parsed by whatever shows or compares
 * them. None of the classes implements Serializable.
 */
package com.jallatix.crowdfunding.model;

import java.util.List;

/** A crowdfunding order: the order (fees in fen, status "0".."5"), where it ships to and its lines. */
public class orderDetail {
    /**
     * order, ship and the line list are each null until set, so reading into any of them needs a
     * null check first.
     */
    private OrderBean order;
    private ShipBean ship;
    /**
     * shipArea sits on the top object, outside ShipBean, and is not combined with receiverAddress
     * anywhere here.
     */
    private String shipArea;
    private List<OrderdetaillistBean> orderdetaillist;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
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

    public List<OrderdetaillistBean> getOrderdetaillist() {
        return orderdetaillist;
    }

    public void setOrderdetaillist(List<OrderdetaillistBean> orderdetaillist) {
        this.orderdetaillist = orderdetaillist;
    }

    public static class OrderBean {
        private String orderId;
        private String productId;
        /**
         * OrderBean.quantity and each line's quantity are separate fields, and totalSellFee is
         * stored as given; nothing here sums the lines or checks them against the order's own
         * figures.
         */
        private String quantity;
        private String freight;
        private String refundFee;
        private String totalSellFee;
        private String status;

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

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getRefundFee() {
            return refundFee;
        }

        public void setRefundFee(String refundFee) {
            this.refundFee = refundFee;
        }

        public String getTotalSellFee() {
            return totalSellFee;
        }

        public void setTotalSellFee(String totalSellFee) {
            this.totalSellFee = totalSellFee;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    /**
     * ShipBean holds the receiver's name, mobile and address exactly as given, without splitting
     * or validation.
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
     * Lines carry no product id of their own; the product name, image, property text and remark
     * are held on each line.
     */
    public static class OrderdetaillistBean {
        private String productName;
        private String productImage;
        private String productProperty;
        private String remark;
        private String sellUnitPrice;
        /**
         * sellUnitPrice and quantity stay strings, so a line total must be worked out by the
         * caller: unit price "1500" and quantity "2" parse to 1500 × 2 = 3000 in the same unit as
         * the price.
         */
        private String quantity;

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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSellUnitPrice() {
            return sellUnitPrice;
        }

        public void setSellUnitPrice(String sellUnitPrice) {
            this.sellUnitPrice = sellUnitPrice;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

    }
}
