/*
 * Describes the order behind a refund: shop, order, buyer and seller identifiers, a status string,
 * several fee and discount amounts held as long values, and the list of NewRefundOrderDetailsBean
 * line items. Apart from getOrderDetails, each getter returns its field unchanged, so string
 * fields may be null and amounts read 0 when never set.
 */
package com.jallatix.refund.model;

import java.util.ArrayList;
import java.util.List;

public class NewRefundOrderInfoBean {

    /** 整单优惠 */
    private long discount;
    /** 优惠券 */
    private long couponMinusFee;
    /** 平台券 */
    private long platformCouponFee;
    /** 会员价*/
    private long discountFee;
    /** 提货快递费 */
    private long totalConferFee;

    private String shopId;
    private String shopName;
    private String orderId;
    /**
     * freight and totalSellFee, like the discount fields above, are raw longs; this class performs
     * no sums or conversions among them.
     */
    private long freight;
    private String buyerId;
    private String sellerId;
    private long totalSellFee;

    /**
     * status is a String here, unlike the int status in RefundRecordBean.Data, so values from the
     * two beans cannot be compared directly without a conversion.
     */
    private String status;

    private List<NewRefundOrderDetailsBean> orderDetails;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * A null list yields a new empty ArrayList on each call that is not stored back, so items
     * added to it are lost. A stored list is returned as the same reference.
     */
    public List<NewRefundOrderDetailsBean> getOrderDetails() {
        return orderDetails == null ? new ArrayList<>() : orderDetails;
    }

    public void setOrderDetails(List<NewRefundOrderDetailsBean> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getFreight() {
        return freight;
    }

    public void setFreight(long freight) {
        this.freight = freight;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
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

    public long getTotalConferFee() {
        return totalConferFee;
    }

    public void setTotalConferFee(long totalConferFee) {
        this.totalConferFee = totalConferFee;
    }

    public long getPlatformCouponFee() {
        return platformCouponFee;
    }

    public void setPlatformCouponFee(long platformCouponFee) {
        this.platformCouponFee = platformCouponFee;
    }

    public long getCouponMinusFee() {
        return couponMinusFee;
    }

    public void setCouponMinusFee(long couponMinusFee) {
        this.couponMinusFee = couponMinusFee;
    }

    public long getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(long discountFee) {
        this.discountFee = discountFee;
    }

    public long getDiscount() {
        return discount;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

}
