/*
 * Holds a count and a list of seller order records as plain Serializable beans. SellerDingDanModel
 * wraps the ResultlistBean list. Each record keeps its flags in OrderTypeInfo, its receiver in
 * ShipForOrderListBean, its line items in DetailsBean and its complaints in ComplainsBean. Many
 * getters swap a null field for a default and store it back, so reading a value can change the
 * object and what a later serialization writes. No method checks ranges or the consistency between
 * fields; values come back as they were set.
 */
package com.jallatix.sellerorder;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every nested type here is also Serializable, so a whole graph can go through Java serialization.
 * That holds only if each element put into the lists and each Object-typed field value is
 * serializable too.
 */
public class SellerDingDanModel implements Serializable {

    /**
     * Kept apart from resultlist; nothing here ties it to resultlist.size(). A count of 40 with a
     * list of 20 entries is accepted as it is.
     */
    private int numfound;
    /**
     * Starts null. Unlike getComplains, getResultlist never creates an empty list, so callers must
     * check for null before iterating.
     */
    private List<ResultlistBean> resultlist;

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

    /**
     * One order record holding identifiers, amounts, times, remarks and nested beans. Amounts come
     * in mixed types. freight, discount, discountMoney, totalConferFee and totalSellFee are long,
     * while freightFee, refundFee and totalSellFeeNoFreightFee are String, so arithmetic on the
     * String ones needs parsing first.
     */
    public static class ResultlistBean implements Serializable {
        /**
         * orderTypeInfo 订单标识
         */
        private OrderTypeInfo orderTypeInfo;

        /**
         * Primitive fields such as afterSalesButton and marketCode default to 0 when never set,
         * and booleans default to false. An unset value therefore cannot be told apart from an
         * explicit zero or false.
         */
        private int afterSalesButton;
        private String buyerId;
        private String buyerUserName;
        private String closeFlag;
        /**
         * Object-typed fields accept any value: closeTime, queTime, queTradeNo, refundReason,
         * refundTime, and refundApplyTime further down. A caller must check the runtime type
         * before casting, and for serialization the stored value must be Serializable.
         */
        private Object closeTime;
        private String companyName;
        /**
         * createTime is a String while startTime, payTime and updateTime are long, so times on
         * this record come in two forms.
         */
        private String createTime;
        private String createUser;
        private String deliveryPromiseDesc;
        /**
         * discount and discountMoney are separate longs. Only discountMoney feeds
         * getTotalConferFeeMinusDisCountMoney.
         */
        private long discount;
        private long discountMoney;
        private String enorderFlag;
        private String expandId;
        private String expressId;
        private long freight;
        /**
         * Held as a String beside the long freight field, and nothing here keeps the two in step.
         */
        private String freightFee;
        private long freightTemplateId;
        private boolean hasRefundClose;
        private boolean invoiceflag;
        /**
         * The field name itself starts with "is". Its accessors are therefore isDifferenceOrder
         * and setDifferenceOrder, not isIsDifferenceOrder.
         */
        private boolean isDifferenceOrder;
        private int marketCode;
        private boolean hasFreightSet;
        private boolean multiPackageShipping;
        private String onePieceShippingFlag;
        private String orderId;
        private String orderRemark;
        private String payStatus;
        private long payTime;
        private long platformCouponFee;
        private String platformSalesFlag;
        private String prepareGoodsTime;
        private Object queTime;
        private Object queTradeNo;
        private String refundFee;
        private String refundGoodStatus;
        private Object refundReason;
        private String refundRemark;
        private Object refundTime;
        private String remarkSell;
        private String remarkService;
        private String saveDeliveryTimeAuth;
        private String sellMark;
        private String sellerId;
        private String sendTime;
        private String settleTradeNo;
        private String shipNo;
        private String shipType;
        private String shopName;
        private long startTime;
        private String status;
        private long totalConferFee;
        private long totalSellFee;
        private String totalSellFeeNoFreightFee;
        private long updateTime;
        private String updateUser;
        private String yuncangfreight;
        /**
         * Stays null until setDetails is called, because getDetails adds no default.
         */
        private List<DetailsBean> details;
        /**
         * Filled lazily by getComplains, so a record that never had complaints still yields an
         * empty list.
         */
        private List<ComplainsBean> complains;

        /**
         * Filled lazily by getShipForOrderListBean with an empty bean when nothing was set.
         */
        private ShipForOrderListBean shipForOrderListBean;

        public void setOrderRemark(String orderRemark) {
            this.orderRemark = orderRemark;
        }

        public String getOrderRemark() {
            return orderRemark;
        }

        public boolean isHasFreightSet() {

            return hasFreightSet;
        }

        public void setHasFreightSet(boolean hasFreightSet) {
            this.hasFreightSet = hasFreightSet;
        }

        public OrderTypeInfo getOrderTypeInfo() {
            return orderTypeInfo;
        }

        public void setOrderTypeInfo(OrderTypeInfo orderTypeInfo) {
            this.orderTypeInfo = orderTypeInfo;
        }

        public int getAfterSalesButton() {
            return afterSalesButton;
        }

        public void setAfterSalesButton(int afterSalesButton) {
            this.afterSalesButton = afterSalesButton;
        }

        public String getPlatformSalesFlag() {
            return platformSalesFlag;
        }

        public void setPlatformSalesFlag(String platformSalesFlag) {
            this.platformSalesFlag = platformSalesFlag;
        }

        public boolean isMultiPackageShipping() {
            return multiPackageShipping;
        }

        public void setMultiPackageShipping(boolean multiPackageShipping) {
            this.multiPackageShipping = multiPackageShipping;
        }

        public String getOnePieceShippingFlag() {
            return onePieceShippingFlag;
        }

        public void setOnePieceShippingFlag(String onePieceShippingFlag) {
            this.onePieceShippingFlag = onePieceShippingFlag;
        }

        public String getPrepareGoodsTime() {
            return prepareGoodsTime;
        }

        public void setPrepareGoodsTime(String prepareGoodsTime) {
            this.prepareGoodsTime = prepareGoodsTime;
        }

        public String getShipType() {
            return shipType;
        }

        public void setShipType(String shipType) {
            this.shipType = shipType;
        }

        public boolean isDifferenceOrder() {
            return isDifferenceOrder;
        }

        public void setDifferenceOrder(boolean differenceOrder) {
            isDifferenceOrder = differenceOrder;
        }

        public String getSellMark() {
            return sellMark;
        }

        public void setSellMark(String sellMark) {
            this.sellMark = sellMark;
        }

        public String getYuncangfreight() {
            return yuncangfreight;
        }

        public void setYuncangfreight(String yuncangfreight) {
            this.yuncangfreight = yuncangfreight;
        }

        public String getExpandId() {
            return expandId;
        }

        public void setExpandId(String expandId) {
            this.expandId = expandId;
        }


        public boolean isInvoiceflag() {
            return invoiceflag;
        }

        public void setInvoiceflag(boolean invoiceflag) {
            this.invoiceflag = invoiceflag;
        }


        public boolean isHasRefundClose() {
            return hasRefundClose;
        }

        public void setHasRefundClose(boolean hasRefundClose) {
            this.hasRefundClose = hasRefundClose;
        }


        public long getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(long freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }


        public long getPlatformCouponFee() {
            return platformCouponFee;
        }

        public void setPlatformCouponFee(long platformCouponFee) {
            this.platformCouponFee = platformCouponFee;
        }

        /**
         * Turns a null expressId into "" and stores it, so callers can call String methods without
         * a null check. The field stays "" until setExpressId stores null again.
         */
        public String getExpressId() {
            if (expressId == null) {
                expressId = "";
            }
            return expressId;
        }

        public void setExpressId(String expressId) {
            this.expressId = expressId;
        }

        /**
         * Creates and keeps an empty ShipForOrderListBean on the first read when none was set. A
         * second call returns the same instance, so changes made through the returned object stay
         * on this record.
         */
        public ShipForOrderListBean getShipForOrderListBean() {
            if (shipForOrderListBean == null) {
                shipForOrderListBean = new ShipForOrderListBean();
            }
            return shipForOrderListBean;
        }

        /**
         * Passing null is accepted; the next getShipForOrderListBean call replaces it with a new
         * empty bean.
         */
        public void setShipForOrderListBean(ShipForOrderListBean shipForOrderListBean) {
            this.shipForOrderListBean = shipForOrderListBean;
        }

        /**
         * Uses the same null-to-"" swap as getExpressId. A record with no id reports "", so equals
         * works without a null check, but two records without ids compare equal.
         */
        public String getOrderId() {
            if (orderId == null)
                orderId = "";
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        /**
         * A long, while getFreightFee returns a String, and no conversion between them happens
         * here.
         */
        public long getFreight() {
            return freight;
        }

        public void setFreight(long freight) {
            this.freight = freight;
        }

        /**
         * Returned as stored. Unlike discountMoney, it takes no part in
         * getTotalConferFeeMinusDisCountMoney.
         */
        public long getDiscount() {
            return discount;
        }

        public void setDiscount(long discount) {
            this.discount = discount;
        }


        public long getTotalConferFee() {
            return totalConferFee;
        }

        /**
         * Recomputed on each call by plain long subtraction, with no clamping and no stored
         * result. totalConferFee 5000 and discountMoney 1200 give 3800, while 100 and 300 give
         * -200. couponMinusFee and platformCouponFee are not subtracted.
         */
        public long getTotalConferFeeMinusDisCountMoney() {
            return totalConferFee - discountMoney;
        }

        public long getDiscountMoney() {
            return discountMoney;
        }

        public void setDiscountMoney(long discountMoney) {
            this.discountMoney = discountMoney;
        }

        /**
         * Backed by couponMinusFee, which is declared below these accessors. A field's position in
         * the class body does not affect access from methods.
         */
        public long getCouponMinusFee() {
            return couponMinusFee;
        }

        public void setCouponMinusFee(long couponMinusFee) {
            this.couponMinusFee = couponMinusFee;
        }

        private long couponMinusFee;

        public void setTotalConferFee(long totalConferFee) {
            this.totalConferFee = totalConferFee;
        }

        public long getTotalSellFee() {
            return totalSellFee;
        }

        public void setTotalSellFee(long totalSellFee) {
            this.totalSellFee = totalSellFee;
        }

        /**
         * A String, while totalSellFee is a long. Nothing here derives one from the other or from
         * freight, so the two can disagree.
         */
        public String getTotalSellFeeNoFreightFee() {
            return totalSellFeeNoFreightFee;
        }

        public void setTotalSellFeeNoFreightFee(String totalSellFeeNoFreightFee) {
            this.totalSellFeeNoFreightFee = totalSellFeeNoFreightFee;
        }


        /**
         * Returned as stored, so it may be null; there is no substitution here, unlike in
         * getRefundFee.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCloseFlag() {
            return closeFlag;
        }

        public void setCloseFlag(String closeFlag) {
            this.closeFlag = closeFlag;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        /**
         * Returns whatever object was set, so its type is known only at run time.
         */
        public Object getQueTime() {
            return queTime;
        }

        public void setQueTime(Object queTime) {
            this.queTime = queTime;
        }

        public Object getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(Object closeTime) {
            this.closeTime = closeTime;
        }

        /**
         * Reads refundApplyTime, whose field is declared further down next to orderDetail.
         */
        public Object getRefundApplyTime() {
            return refundApplyTime;
        }

        public void setRefundApplyTime(Object refundApplyTime) {
            this.refundApplyTime = refundApplyTime;
        }

        public Object getRefundTime() {
            return refundTime;
        }

        public void setRefundTime(Object refundTime) {
            this.refundTime = refundTime;
        }

        /**
         * Swaps null for "" and stores it. This refund amount is a String, while ComplainsBean
         * keeps its refundFee as a long, so comparing the two needs parsing.
         */
        public String getRefundFee() {
            if (refundFee == null) {
                refundFee = "";
            }
            return refundFee;
        }

        public void setRefundFee(String refundFee) {
            this.refundFee = refundFee;
        }

        public Object getRefundReason() {
            return refundReason;
        }

        public void setRefundReason(Object refundReason) {
            this.refundReason = refundReason;
        }

        /**
         * The same null-to-"" swap, stored back so later reads and serialization see "".
         */
        public String getRefundRemark() {
            if (refundRemark == null) {
                refundRemark = "";
            }
            return refundRemark;
        }

        public void setRefundRemark(String refundRemark) {
            this.refundRemark = refundRemark;
        }

        public String getSettleTradeNo() {
            return settleTradeNo;
        }

        public void setSettleTradeNo(String settleTradeNo) {
            this.settleTradeNo = settleTradeNo;
        }

        public Object getQueTradeNo() {
            return queTradeNo;
        }

        public void setQueTradeNo(Object queTradeNo) {
            this.queTradeNo = queTradeNo;
        }

        public String getRemarkSell() {
            return remarkSell;
        }

        public void setRemarkSell(String remarkSell) {
            this.remarkSell = remarkSell;
        }

        public String getSaveDeliveryTimeAuth() {
            return saveDeliveryTimeAuth;
        }

        public void setSaveDeliveryTimeAuth(String saveDeliveryTimeAuth) {
            this.saveDeliveryTimeAuth = saveDeliveryTimeAuth;
        }

        public String getDeliveryPromiseDesc() {
            return deliveryPromiseDesc;
        }

        public void setDeliveryPromiseDesc(String deliveryPromiseDesc) {
            this.deliveryPromiseDesc = deliveryPromiseDesc;
        }

        public String getRemarkService() {
            return remarkService;
        }

        public void setRemarkService(String remarkService) {
            this.remarkService = remarkService;
        }

        public String getEnorderFlag() {
            return enorderFlag;
        }

        public void setEnorderFlag(String enorderFlag) {
            this.enorderFlag = enorderFlag;
        }


        public int getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        /**
         * Holds a String kept apart from the details list; nothing here builds one from the other.
         */
        public String getOrderDetail() {
            return orderDetail;
        }

        public void setOrderDetail(String orderDetail) {
            this.orderDetail = orderDetail;
        }

        /**
         * Declared after its accessors, and typed Object like the other time fields above.
         */
        private Object refundApplyTime;

        private String orderDetail;

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
        }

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

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getRefundGoodStatus() {
            return refundGoodStatus;
        }

        public void setRefundGoodStatus(String refundGoodStatus) {
            this.refundGoodStatus = refundGoodStatus;
        }

        /**
         * Swaps null for "" and stores it, so an unshipped record still gives a non-null shipping
         * number.
         */
        public String getShipNo() {
            if (shipNo == null) {
                shipNo = "";
            }
            return shipNo;
        }

        public void setShipNo(String shipNo) {
            this.shipNo = shipNo;
        }

        /**
         * Swaps null for "" and stores it, matching getShipNo.
         */
        public String getCompanyName() {
            if (companyName == null) {
                companyName = "";
            }
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        /**
         * Returns the field as it is, so the result is null until setDetails is called with a
         * list. Callers must check for null, unlike with getComplains.
         */
        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }

        /**
         * Creates and stores an empty ArrayList on the first read when none was set. Callers can
         * iterate at once or add to the result, and the additions stay on this record.
         */
        public List<ComplainsBean> getComplains() {
            if (complains == null) {
                complains = new ArrayList<>();
            }
            return complains;
        }

        /**
         * Stores the list by reference, so later changes to the caller's list show through
         * getComplains. Passing null only makes the next read create a new empty list.
         */
        public void setComplains(List<ComplainsBean> complains) {
            this.complains = complains;
        }

        /**
         * A set of independent boolean markers. Nothing stops several from being true at once, and
         * each is false until set. The getters use the get prefix rather than is.
         */
        public static class OrderTypeInfo implements Serializable {
            private boolean recommendOrder;//推荐订单
            private boolean normalRate;

            private boolean enShipOrder;
            private boolean jingdezhenOrder;
            private boolean overseaOrder;
            private boolean freightTBDOrder;

            private boolean yuncangOrder;//云仓订单
            private boolean clearanceOrder;//清仓单
            private boolean secKillOrder;//秒杀订单

            public boolean getSecKillOrder() {
                return secKillOrder;
            }

            public void setSecKillOrder(boolean secKillOrder) {
                this.secKillOrder = secKillOrder;
            }

            public boolean getClearanceOrder() {
                return clearanceOrder;
            }

            public void setClearanceOrder(boolean clearanceOrder) {
                this.clearanceOrder = clearanceOrder;
            }

            public boolean getYuncangOrder() {
                return yuncangOrder;
            }

            public void setYuncangOrder(boolean yuncangOrder) {
                this.yuncangOrder = yuncangOrder;
            }

            public boolean getFreightTBDOrder() {
                return freightTBDOrder;
            }

            public void setFreightTBDOrder(boolean freightTBDOrder) {
                this.freightTBDOrder = freightTBDOrder;
            }

            public boolean getOverseaOrder() {
                return overseaOrder;
            }

            public void setOverseaOrder(boolean overseaOrder) {
                this.overseaOrder = overseaOrder;
            }

            public boolean getJingdezhenOrder() {
                return jingdezhenOrder;
            }

            public void setJingdezhenOrder(boolean jingdezhenOrder) {
                this.jingdezhenOrder = jingdezhenOrder;
            }

            public boolean getEnShipOrder() {
                return enShipOrder;
            }

            public void setEnShipOrder(boolean enShipOrder) {
                this.enShipOrder = enShipOrder;
            }

            public boolean getRecommendOrder() {
                return recommendOrder;
            }

            public void setRecommendOrder(boolean recommendOrder) {
                this.recommendOrder = recommendOrder;
            }

            public boolean getNormalRate() {
                return normalRate;
            }

            public void setNormalRate(boolean normalRate) {
                this.normalRate = normalRate;
            }
        }

        /**
         * Receiver details plus a requested change. Six getters (mobile, country, province, city,
         * district, address) swap null for "" and store it. receiverId, receiverName,
         * receiverPhone, receiverProvinceId and receiverZip are returned as stored and may be
         * null.
         */
        public static class ShipForOrderListBean implements Serializable {
            private String receiverAddress;
            private String receiverCity;
            private String receiverCountry;
            private String receiverDistrict;
            private String receiverId;
            private String receiverMobile;
            private String receiverName;
            private String receiverPhone;
            private String receiverProvince;
            /**
             * A String id set separately from receiverProvince; nothing here keeps the two in
             * step.
             */
            private String receiverProvinceId;
            private String receiverZip;

            public String getReceiverId() {
                return receiverId;
            }

            public void setReceiverId(String receiverId) {
                this.receiverId = receiverId;
            }

            public String getReceiverProvinceId() {
                return receiverProvinceId;
            }

            public void setReceiverProvinceId(String receiverProvinceId) {
                this.receiverProvinceId = receiverProvinceId;
            }

            public String getReceiverZip() {
                return receiverZip;
            }

            public void setReceiverZip(String receiverZip) {
                this.receiverZip = receiverZip;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }

            /**
             * No default here, unlike getReceiverMobile, so this can return null.
             */
            public String getReceiverPhone() {
                return receiverPhone;
            }

            public void setReceiverPhone(String receiverPhone) {
                this.receiverPhone = receiverPhone;
            }

            /**
             * Swaps null for "" and stores it, so a missing mobile number reads as "".
             */
            public String getReceiverMobile() {
                if (receiverMobile == null) {
                    receiverMobile = "";
                }
                return receiverMobile;
            }

            public void setReceiverMobile(String receiverMobile) {
                this.receiverMobile = receiverMobile;
            }

            public String getReceiverCountry() {
                if (receiverCountry == null) {
                    receiverCountry = "";
                }
                return receiverCountry;
            }

            public void setReceiverCountry(String receiverCountry) {
                this.receiverCountry = receiverCountry;
            }

            public String getReceiverProvince() {
                if (receiverProvince == null) {
                    receiverProvince = "";
                }
                return receiverProvince;
            }

            public void setReceiverProvince(String receiverProvince) {
                this.receiverProvince = receiverProvince;
            }

            public String getReceiverCity() {
                if (receiverCity == null) {
                    receiverCity = "";
                }
                return receiverCity;
            }

            public void setReceiverCity(String receiverCity) {
                this.receiverCity = receiverCity;
            }

            public String getReceiverDistrict() {
                if (receiverDistrict == null) {
                    receiverDistrict = "";
                }
                return receiverDistrict;
            }

            public void setReceiverDistrict(String receiverDistrict) {
                this.receiverDistrict = receiverDistrict;
            }

            /**
             * Returns only this field; no getter here joins it with the province, city and
             * district parts.
             */
            public String getReceiverAddress() {
                if (receiverAddress == null) {
                    receiverAddress = "";
                }
                return receiverAddress;
            }

            public void setReceiverAddress(String receiverAddress) {
                this.receiverAddress = receiverAddress;
            }

            // The buyer's requested address change: its audit state and the new receiver.
            private String modifiyStatus;
            private String newReceiverName;
            private String newReceiverMobile;
            private String newReceiverAddress;

            /**
             * Returned as stored with no default, so it may be null, unlike the receiver address
             * getters above.
             */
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

            /**
             * A single String, not split into province, city and district like the current
             * receiver fields.
             */
            public String getNewReceiverAddress() {
                return newReceiverAddress;
            }

            public void setNewReceiverAddress(String newReceiverAddress) {
                this.newReceiverAddress = newReceiverAddress;
            }
        }

        /**
         * One complaint with its own orderId, which nothing here checks against the enclosing
         * ResultlistBean's orderId. Times are long here, and refundFee is a long, not the String
         * used on the order.
         */
        public static class ComplainsBean implements Serializable {
            private String orderId;
            private String complaintType;
            /**
             * A long, like createTime and updateTime in this class, while the order's createTime
             * is a String.
             */
            private long complaintTime;
            private String remark;
            private String stauts;
            private String feedback;
            private long createTime;
            private String createUser;
            private long updateTime;
            private String updateUser;
            private long refundFee;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getComplaintType() {
                return complaintType;
            }

            public void setComplaintType(String complaintType) {
                this.complaintType = complaintType;
            }

            public long getComplaintTime() {
                return complaintTime;
            }

            public void setComplaintTime(long complaintTime) {
                this.complaintTime = complaintTime;
            }

            /**
             * Swaps null for "" and stores it; an explicit "" stays as it is.
             */
            public String getRemark() {
                if (remark == null) {
                    remark = "";
                }
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * Falls back to "0" rather than "" when null, and stores it. An empty string set
             * explicitly stays "", because only null is checked.
             */
            public String getStauts() {
                if (stauts == null) {
                    stauts = "0";
                }
                return stauts;
            }

            public void setStauts(String stauts) {
                this.stauts = stauts;
            }

            /**
             * Uses TextUtils.isEmpty, so both null and "" become the fixed label "已处理"
             * (processed), which is then stored. getRemark checks only null, but here an empty
             * feedback can never be read back.
             */
            public String getFeedback() {
                if (TextUtils.isEmpty(feedback)) {
                    feedback = "已处理";
                }
                return feedback;
            }

            /**
             * A null or "" stored here is overwritten with that label on the next getFeedback.
             */
            public void setFeedback(String feedback) {
                this.feedback = feedback;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(String updateUser) {
                this.updateUser = updateUser;
            }

            /**
             * A long, unlike ResultlistBean.getRefundFee, which returns a String.
             */
            public long getRefundFee() {
                return refundFee;
            }

            public void setRefundFee(long refundFee) {
                this.refundFee = refundFee;
            }
        }

        /**
         * One line item. Its values are split across types: sellUnitPrice is long, quantity is
         * int, discount is a String and freight is an Object. Nothing here multiplies price by
         * quantity, so a line total such as 3 × 1500 = 4500 is computed outside this class.
         */
        public static class DetailsBean implements Serializable {

            private long createTime;
            private String createUser;
            /**
             * A String here, while ResultlistBean keeps discount as a long.
             */
            private String discount;
            private boolean goodLabel;
            private String id;
            private int marketCode;
            private String orderId;
            private String productFlag;
            private String productImage;
            private String productMode;
            private String productName;
            private String productProperty;
            /**
             * Typed Object, so the rate's runtime type decides how it can be read.
             */
            private Object productRoyaltyRate;
            private String productXy;
            private Object pjTime;
            /**
             * An int. Paired with the long sellUnitPrice, the product is computed in long
             * arithmetic.
             */
            private int quantity;
            private String rateFlag;
            private String remark;
            private long sellUnitPrice;
            private String status;
            private long updateTime;
            /**
             * payTime, sellerId, freight, buyerName, trackId and updateUser are Object here, while
             * the order keeps payTime as a long and sellerId and updateUser as Strings.
             */
            private Object payTime;
            private Object sellerId;
            private Object freight;
            private Object buyerName;
            private Object trackId;
            private Object updateUser;

            public String getProductFlag() {
                return productFlag;
            }

            public void setProductFlag(String productFlag) {
                this.productFlag = productFlag;
            }

            /**
             * Returns a String while ResultlistBean.getDiscount returns a long, so values need
             * parsing before they can be combined.
             */
            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public boolean isGoodLabel() {
                return goodLabel;
            }

            public void setGoodLabel(boolean goodLabel) {
                this.goodLabel = goodLabel;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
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

            /**
             * Multiplying this int by the long from getSellUnitPrice promotes it to long, so 3 and
             * 1500 give 4500L without int overflow.
             */
            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public long getSellUnitPrice() {
                return sellUnitPrice;
            }

            public void setSellUnitPrice(long sellUnitPrice) {
                this.sellUnitPrice = sellUnitPrice;
            }

            /**
             * Swaps null for "" and stores it, matching ComplainsBean.getRemark.
             */
            public String getRemark() {
                if (remark == null) {
                    remark = "";
                }
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * Returns whatever object was set. Callers must check its type before treating it as a
             * number or text.
             */
            public Object getFreight() {
                return freight;
            }

            public void setFreight(Object freight) {
                this.freight = freight;
            }

            /**
             * Swaps null for "" and stores it, so the text can be shown or split without a null
             * check.
             */
            public String getProductProperty() {
                if (productProperty == null) {
                    productProperty = "";
                }
                return productProperty;
            }

            public void setProductProperty(String productProperty) {
                this.productProperty = productProperty;
            }

            public String getProductMode() {
                return productMode;
            }

            public void setProductMode(String productMode) {
                this.productMode = productMode;
            }

            /**
             * The same null-to-"" swap, stored back on the line item.
             */
            public String getProductXy() {
                if (productXy == null) {
                    productXy = "";
                }
                return productXy;
            }

            public void setProductXy(String productXy) {
                this.productXy = productXy;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRateFlag() {
                return rateFlag;
            }

            public void setRateFlag(String rateFlag) {
                this.rateFlag = rateFlag;
            }

            /**
             * Typed Object like the other time values on line items, so no numeric form is assumed
             * here.
             */
            public Object getPjTime() {
                return pjTime;
            }

            public void setPjTime(Object pjTime) {
                this.pjTime = pjTime;
            }

            public int getMarketCode() {
                return marketCode;
            }

            public void setMarketCode(int marketCode) {
                this.marketCode = marketCode;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            /**
             * Typed Object, while the line item's createUser and the order's updateUser are
             * Strings.
             */
            public Object getUpdateUser() {
                return updateUser;
            }

            public void setUpdateUser(Object updateUser) {
                this.updateUser = updateUser;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            /**
             * Typed Object here, while ResultlistBean.getSellerId returns a String.
             */
            public Object getSellerId() {
                return sellerId;
            }

            public void setSellerId(Object sellerId) {
                this.sellerId = sellerId;
            }

            public Object getBuyerName() {
                return buyerName;
            }

            public void setBuyerName(Object buyerName) {
                this.buyerName = buyerName;
            }

            /**
             * Typed Object here, while the order keeps payTime as a long.
             */
            public Object getPayTime() {
                return payTime;
            }

            public void setPayTime(Object payTime) {
                this.payTime = payTime;
            }

            public Object getTrackId() {
                return trackId;
            }

            public void setTrackId(Object trackId) {
                this.trackId = trackId;
            }

            //版权费率
            public Object getProductRoyaltyRate() {
                return productRoyaltyRate;
            }

            /**
             * Accepts any object. It must be Serializable if the line item is to go through Java
             * serialization.
             */
            public void setProductRoyaltyRate(Object productRoyaltyRate) {
                this.productRoyaltyRate = productRoyaltyRate;
            }
        }

    }

}
