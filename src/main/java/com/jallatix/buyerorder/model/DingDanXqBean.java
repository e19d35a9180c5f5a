/*
 * Holds one order's detail view as a tree of serializable holders. DingDanXqBean owns an OrderBean
 * with its line items, complaints, after-sales entries and type flags, plus shipping, shop and
 * invoice parts alongside top-level strings and a countdown. Every accessor only reads or assigns
 * its field, so no value is derived, checked or kept in step with another. Callers fill the tree
 * through the setters and read it back; nested objects and lists stay null until set.
 */
package com.jallatix.buyerorder.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization writes the whole reachable tree, since every nested holder below also implements
 * Serializable. No serialVersionUID is declared, so the JVM derives one from the class layout;
 * adding, removing or retyping a field makes streams written before the change fail to load with
 * InvalidClassException.
 */
public class DingDanXqBean implements Serializable {
    private OrderBean order;
    private ShopInfoBean shopInfo;
    private ShipBean ship;
    private String shipArea;
    /**
     * serverTime is text while countdown is a long. Nothing here computes one from the other or
     * from the order's times, so whoever fills the bean must set both.
     */
    private String serverTime;
    private OrderInvoiceBean orderInvoice;
    /**
     * A plain string, separate from OrderBean's refundFee and refundGoodStatus; setting one leaves
     * the others unchanged.
     */
    private String refundinfo;
    /**
     * A primitive long, so an unset countdown reads as 0 rather than null; readers cannot tell a
     * missing value from an actual zero.
     */
    private long countdown;

    public OrderBean getOrder() {
        return order;
    }

    /**
     * Stores the reference as given; with a null order, getOrder returns null, so check it before
     * reading nested values.
     */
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

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public OrderInvoiceBean getOrderInvoice() {
        return orderInvoice;
    }

    public void setOrderInvoice(OrderInvoiceBean orderInvoice) {
        this.orderInvoice = orderInvoice;
    }

    public String getRefundinfo() {
        return refundinfo;
    }

    public void setRefundinfo(String refundinfo) {
        this.refundinfo = refundinfo;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    /**
     * Carries money in two forms: totalSellFee, freight, discount and the other fee fields are
     * long, while totalSellFeeNoFreightFee, freightFee and yuncangfreight are String. Arithmetic
     * that mixes them needs the strings parsed first, and an unset long reads as 0.
     */
    public static class OrderBean implements Serializable {
        private List<DingDanXqBean.OrderBean.DetailsBean> details;
        /**
         * A list of the nested PlatformAfterSalesBos type; like the other lists, it stays null
         * until setPlatformAfterSalesBos is called, so check for null before iterating.
         */
        private List<DingDanXqBean.OrderBean.PlatformAfterSalesBos> platformAfterSalesBos;
        /**
         * totalSellFee and freight are independent longs; no method here adds or subtracts them,
         * so the caller must compute any total that includes freight.
         */
        private long totalSellFee;
        private long freight;
        private String buyerId;
        private String buyerUserName;
        private String orderId;
        private String status;
        private String sellerId;
        /**
         * goodsPayTime, payTime, sendTime and queTime are strings, while createTime and updateTime
         * below are longs; comparing across them needs conversion to one form first.
         */
        private String goodsPayTime;
        private String payTime;
        private String sendTime;
        private String queTime;
        private long totalConferFee;
        private long discount;
        private long couponMinusFee;
        /**
         * discount, couponMinusFee, discountMoney and platformCouponFee are separate stored
         * values; none is computed from another, so changing one leaves the rest as they were.
         */
        private long discountMoney;
        /**
         * A string kept next to the long totalSellFee; it is not recalculated when totalSellFee or
         * freight change.
         */
        private String totalSellFeeNoFreightFee;
        private long platformCouponFee;
        private long refundFee;
        /**
         * createTime and updateTime are primitive longs, so a missing value reads as 0.
         */
        private long createTime;
        private String enorderFlag;
        /**
         * Kept apart from details; setDetails does not update it, so the count and the list can
         * disagree.
         */
        private int purchaseCount;
        /**
         * When this is null, reading its flags throws NullPointerException, so check it before
         * calling getEnShipOrder or getFreightTBDOrder.
         */
        private DingDanXqBean.OrderBean.OrderTypeInfoBean orderTypeInfo;
        /**
         * A String separate from status; setting one leaves the other as it was.
         */
        private String payStatus;
        private String freightFee;
        /**
         * Primitive flags such as hasFreightSet, invoiceflag and differenceOrder default to false,
         * so an order built without them reads as not set rather than unknown.
         */
        private boolean hasFreightSet;
        /**
         * Each ComplainsBean holds a remark and a complaintType; the list stays null until
         * setComplains is called.
         */
        private List<DingDanXqBean.OrderBean.ComplainsBean> complains;
        /**
         * An int whose values this class does not define; it reads 0 until set.
         */
        private int afterSalesButton;
        private long updateTime;
        private String shipType;
        /**
         * prepareGoodsTime and deliveryPromiseDesc are free strings; no code here parses them.
         */
        private String prepareGoodsTime;
        private String orderRemark;
        private boolean invoiceflag;
        private boolean differenceOrder;
        private String deliveryPromiseDesc;
        /**
         * Stored, not computed: setting totalConferFee or discountMoney does not update it, so
         * after setTotalConferFee(500) it still holds whatever was set before.
         */
        private long totalConferFeeMinusDisCountMoney;
        /**
         * expressId and expandId are plain strings; this code does not look them up or link them
         * to ShipBean's package numbers.
         */
        private String expressId;
        private String expandId;
        private String yuncangfreight;
        /**
         * Text, separate from the long refundFee; a nonzero refundFee does not change it.
         */
        private String refundGoodStatus;
        /**
         * Independent of ShopInfoBean.shopName on the outer bean; the two are set separately and
         * nothing keeps them equal.
         */
        private String shopName;

        public List<DingDanXqBean.OrderBean.DetailsBean> getDetails() {
            return details;
        }

        /**
         * Keeps the caller's list object, not a copy, so edits to that list after the call are
         * visible through getDetails.
         */
        public void setDetails(List<DingDanXqBean.OrderBean.DetailsBean> details) {
            this.details = details;
        }

        public List<DingDanXqBean.OrderBean.PlatformAfterSalesBos> getPlatformAfterSalesBos() {
            return platformAfterSalesBos;
        }

        public void setPlatformAfterSalesBos(List<DingDanXqBean.OrderBean.PlatformAfterSalesBos> platformAfterSalesBos) {
            this.platformAfterSalesBos = platformAfterSalesBos;
        }

        public long getTotalSellFee() {
            return totalSellFee;
        }

        /**
         * Accepts any long, including negatives; there is no range check.
         */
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

        public String getBuyerUserName() {
            return buyerUserName;
        }

        public void setBuyerUserName(String buyerUserName) {
            this.buyerUserName = buyerUserName;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Stores any string, or null; no set of allowed values is enforced.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getGoodsPayTime() {
            return goodsPayTime;
        }

        public void setGoodsPayTime(String goodsPayTime) {
            this.goodsPayTime = goodsPayTime;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getQueTime() {
            return queTime;
        }

        public void setQueTime(String queTime) {
            this.queTime = queTime;
        }

        public long getTotalConferFee() {
            return totalConferFee;
        }

        public void setTotalConferFee(long totalConferFee) {
            this.totalConferFee = totalConferFee;
        }

        public long getDiscount() {
            return discount;
        }

        public void setDiscount(long discount) {
            this.discount = discount;
        }

        public long getCouponMinusFee() {
            return couponMinusFee;
        }

        public void setCouponMinusFee(long couponMinusFee) {
            this.couponMinusFee = couponMinusFee;
        }

        public long getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(long discountMoney) {
            this.discountMoney = discountMoney;
        }

        public String getTotalSellFeeNoFreightFee() {
            return totalSellFeeNoFreightFee;
        }

        public void setTotalSellFeeNoFreightFee(String totalSellFeeNoFreightFee) {
            this.totalSellFeeNoFreightFee = totalSellFeeNoFreightFee;
        }

        public long getPlatformCouponFee() {
            return platformCouponFee;
        }

        public void setPlatformCouponFee(long platformCouponFee) {
            this.platformCouponFee = platformCouponFee;
        }

        public long getRefundFee() {
            return refundFee;
        }

        public void setRefundFee(long refundFee) {
            this.refundFee = refundFee;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getEnorderFlag() {
            return enorderFlag;
        }

        public void setEnorderFlag(String enorderFlag) {
            this.enorderFlag = enorderFlag;
        }

        public int getPurchaseCount() {
            return purchaseCount;
        }

        public void setPurchaseCount(int purchaseCount) {
            this.purchaseCount = purchaseCount;
        }

        public DingDanXqBean.OrderBean.OrderTypeInfoBean getOrderTypeInfo() {
            return orderTypeInfo;
        }

        public void setOrderTypeInfo(DingDanXqBean.OrderBean.OrderTypeInfoBean orderTypeInfo) {
            this.orderTypeInfo = orderTypeInfo;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
        }

        /**
         * Uses the is prefix for a boolean, so JavaBeans introspection exposes it as the property
         * hasFreightSet.
         */
        public boolean isHasFreightSet() {
            return hasFreightSet;
        }

        public void setHasFreightSet(boolean hasFreightSet) {
            this.hasFreightSet = hasFreightSet;
        }

        public List<DingDanXqBean.OrderBean.ComplainsBean> getComplains() {
            return complains;
        }

        public void setComplains(List<DingDanXqBean.OrderBean.ComplainsBean> complains) {
            this.complains = complains;
        }

        public int getAfterSalesButton() {
            return afterSalesButton;
        }

        public void setAfterSalesButton(int afterSalesButton) {
            this.afterSalesButton = afterSalesButton;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getShipType() {
            return shipType;
        }

        public void setShipType(String shipType) {
            this.shipType = shipType;
        }

        public String getPrepareGoodsTime() {
            return prepareGoodsTime;
        }

        public void setPrepareGoodsTime(String prepareGoodsTime) {
            this.prepareGoodsTime = prepareGoodsTime;
        }

        public String getOrderRemark() {
            return orderRemark;
        }

        public void setOrderRemark(String orderRemark) {
            this.orderRemark = orderRemark;
        }

        public boolean isInvoiceflag() {
            return invoiceflag;
        }

        public void setInvoiceflag(boolean invoiceflag) {
            this.invoiceflag = invoiceflag;
        }

        public boolean isDifferenceOrder() {
            return differenceOrder;
        }

        public void setDifferenceOrder(boolean differenceOrder) {
            this.differenceOrder = differenceOrder;
        }

        public String getDeliveryPromiseDesc() {
            return deliveryPromiseDesc;
        }

        public void setDeliveryPromiseDesc(String deliveryPromiseDesc) {
            this.deliveryPromiseDesc = deliveryPromiseDesc;
        }

        public long getTotalConferFeeMinusDisCountMoney() {
            return totalConferFeeMinusDisCountMoney;
        }

        public void setTotalConferFeeMinusDisCountMoney(long totalConferFeeMinusDisCountMoney) {
            this.totalConferFeeMinusDisCountMoney = totalConferFeeMinusDisCountMoney;
        }

        public String getExpressId() {
            return expressId;
        }

        public void setExpressId(String expressId) {
            this.expressId = expressId;
        }

        public String getExpandId() {
            return expandId;
        }

        public void setExpandId(String expandId) {
            this.expandId = expandId;
        }

        public String getYuncangfreight() {
            return yuncangfreight;
        }

        public void setYuncangfreight(String yuncangfreight) {
            this.yuncangfreight = yuncangfreight;
        }

        public String getRefundGoodStatus() {
            return refundGoodStatus;
        }

        public void setRefundGoodStatus(String refundGoodStatus) {
            this.refundGoodStatus = refundGoodStatus;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        /**
         * A line item of the order detail, distinct from DingDanBean.ResultlistBean.DetailsBean
         * even though both have fields such as productId and sellUnitPrice; one type cannot be
         * passed where the other is expected.
         */
        public static class DetailsBean implements Serializable {
            private String productId;
            private String productImage;
            /**
             * haveSnapshot and goodLabel are primitive booleans that read false until set.
             */
            private boolean haveSnapshot;
            private String productPropertyPic;
            private String productName;
            /**
             * quantity and sellUnitPrice are strings. For example, "3" and "4" must be parsed
             * before multiplying to get 12; joining them as text gives "34".
             */
            private String quantity;
            private String sellUnitPrice;
            private String productProperty;
            private String status;
            private String productMode;
            private boolean goodLabel;
            /**
             * This per-item discount is a String, while OrderBean.discount is a long; the two are
             * not linked.
             */
            private String discount;
            private String remark;
            /**
             * Text with no format check.
             */
            private String pjTime;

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

            public boolean isHaveSnapshot() {
                return haveSnapshot;
            }

            public void setHaveSnapshot(boolean haveSnapshot) {
                this.haveSnapshot = haveSnapshot;
            }

            public String getProductPropertyPic() {
                return productPropertyPic;
            }

            public void setProductPropertyPic(String productPropertyPic) {
                this.productPropertyPic = productPropertyPic;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSellUnitPrice() {
                return sellUnitPrice;
            }

            public void setSellUnitPrice(String sellUnitPrice) {
                this.sellUnitPrice = sellUnitPrice;
            }

            public String getProductProperty() {
                return productProperty;
            }

            public void setProductProperty(String productProperty) {
                this.productProperty = productProperty;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getProductMode() {
                return productMode;
            }

            public void setProductMode(String productMode) {
                this.productMode = productMode;
            }

            public boolean isGoodLabel() {
                return goodLabel;
            }

            public void setGoodLabel(boolean goodLabel) {
                this.goodLabel = goodLabel;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPjTime() {
                return pjTime;
            }

            public void setPjTime(String pjTime) {
                this.pjTime = pjTime;
            }
        }

        /**
         * A complaint record of two strings; neither is checked, so complaintType can hold any
         * value or null.
         */
        public static class ComplainsBean implements Serializable {
            private String remark;
            private String complaintType;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getComplaintType() {
                return complaintType;
            }

            public void setComplaintType(String complaintType) {
                this.complaintType = complaintType;
            }
        }

        /**
         * An after-sales entry whose createTime is a String, unlike the long OrderBean.createTime;
         * its status is an int that starts at 0, unlike the String status of OrderBean.
         */
        public static class PlatformAfterSalesBos implements Serializable {
            private String createTime;
            private String createUser;
            private String salesType;
            private String content;
            /**
             * A single string; this class does not split or parse it.
             */
            private String picture;
            private int status;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getSalesType() {
                return salesType;
            }

            public void setSalesType(String salesType) {
                this.salesType = salesType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * Two order-type flags that default to false; unlike the other beans' booleans, their
         * accessors use the get prefix instead of is.
         */
        public static class OrderTypeInfoBean implements Serializable {
            private boolean enShipOrder;
            private boolean freightTBDOrder;

            /**
             * java.beans.Introspector also accepts a get-prefixed boolean reader, so the property
             * is still named enShipOrder.
             */
            public boolean getEnShipOrder() {
                return enShipOrder;
            }

            /**
             * Stores the flag as given; nothing couples enShipOrder and freightTBDOrder, so both
             * may be true at once.
             */
            public void setEnShipOrder(boolean enShipOrder) {
                this.enShipOrder = enShipOrder;
            }

            public boolean getFreightTBDOrder() {
                return freightTBDOrder;
            }

            public void setFreightTBDOrder(boolean freightTBDOrder) {
                this.freightTBDOrder = freightTBDOrder;
            }
        }
    }

    /**
     * The receiver fields sit next to separate new-receiver fields; setting a new value does not
     * overwrite the receiver value, so a reader must choose which set to show.
     */
    public static class ShipBean implements Serializable {
        private String receiverId;
        private String receiverMobile;
        private String receiverName;
        private String receiverAddress;
        private String receiverProvince;
        private String receiverCity;
        private String receiverDistrict;
        private String remark;
        /**
         * A free string; this class enforces no allowed values.
         */
        private String modifiyStatus;
        private String newReceiverName;
        private String newReceiverMobile;
        private String newReceiverAddress;
        /**
         * ShipBean has its own shipNo and companyName besides shipPackageList, whose entries each
         * carry a shipNo too. None is copied from another, so with several packages this shipNo
         * need not match any of them.
         */
        private String shipNo;
        /**
         * Null until set; an empty list and null are different states, so check for null before
         * reading its size.
         */
        private List<DingDanXqBean.ShipBean.ShipPackageListBean> shipPackageList;
        private String companyName;

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public String getReceiverProvince() {
            return receiverProvince;
        }

        public void setReceiverProvince(String receiverProvince) {
            this.receiverProvince = receiverProvince;
        }

        public String getReceiverCity() {
            return receiverCity;
        }

        public void setReceiverCity(String receiverCity) {
            this.receiverCity = receiverCity;
        }

        public String getReceiverDistrict() {
            return receiverDistrict;
        }

        public void setReceiverDistrict(String receiverDistrict) {
            this.receiverDistrict = receiverDistrict;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getModifiyStatus() {
            return modifiyStatus;
        }

        public void setModifiyStatus(String modifiyStatus) {
            this.modifiyStatus = modifiyStatus;
        }

        public String getNewReceiverName() {
            return newReceiverName;
        }

        public void setNewReceiverName(String newReceiverName) {
            this.newReceiverName = newReceiverName;
        }

        public String getNewReceiverMobile() {
            return newReceiverMobile;
        }

        public void setNewReceiverMobile(String newReceiverMobile) {
            this.newReceiverMobile = newReceiverMobile;
        }

        public String getNewReceiverAddress() {
            return newReceiverAddress;
        }

        public void setNewReceiverAddress(String newReceiverAddress) {
            this.newReceiverAddress = newReceiverAddress;
        }

        public String getShipNo() {
            return shipNo;
        }

        public void setShipNo(String shipNo) {
            this.shipNo = shipNo;
        }

        public List<DingDanXqBean.ShipBean.ShipPackageListBean> getShipPackageList() {
            return shipPackageList;
        }

        /**
         * Stores the given list reference; a list of a non-serializable type makes serializing the
         * ship details throw NotSerializableException.
         */
        public void setShipPackageList(List<DingDanXqBean.ShipBean.ShipPackageListBean> shipPackageList) {
            this.shipPackageList = shipPackageList;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        /**
         * One package entry made of three strings, each stored as given.
         */
        public static class ShipPackageListBean implements Serializable {
            private String shipNo;
            private String shipCode;
            private String shipName;

            public String getShipNo() {
                return shipNo;
            }

            public void setShipNo(String shipNo) {
                this.shipNo = shipNo;
            }

            public String getShipCode() {
                return shipCode;
            }

            public void setShipCode(String shipCode) {
                this.shipCode = shipCode;
            }

            public String getShipName() {
                return shipName;
            }

            public void setShipName(String shipName) {
                this.shipName = shipName;
            }
        }
    }

    /**
     * Holds shopName and userid as strings, set independently of OrderBean.sellerId and
     * OrderBean.shopName.
     */
    public static class ShopInfoBean implements Serializable {
        private String shopName;
        private String userid;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Holds only a primitive int id, so an unset invoice has id 0; a null orderInvoice reference
     * means the whole object is absent.
     */
    public static class OrderInvoiceBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
