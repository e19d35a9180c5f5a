/*
 * Serializable coupon record with plain getters and setters. The list adapter reads it to show the
 * value, the name, the minimum-spend rule, the date range and the shop type. Apart from
 * getConditionLimit, which returns a magnitude, each accessor reads or writes its field unchanged.
 */
package com.jallatix.coupon;

import java.io.Serializable;

/**
 * Implements Serializable so instances can travel in Intent extras and Bundles. The Object-typed
 * fields must hold serializable values at run time, or writing the object fails.
 */
public class CouponBean implements Serializable{

    private int id;
    private String userId;
    /**
     * The adapter compares this with "1234567890" to label a coupon as general rather than
     * shop-specific.
     */
    private String shopId;
    private Object couponId;
    private Object orderId;
    private long receiveTime;
    private Object createUserid;
    private Object createTime;
    private Object updateUserid;
    private Object updateTime;
    private String status;
    /**
     * startDate and endDate are longs that the adapter formats as yyyy-MM-dd and joins into the
     * validity range.
     */
    private long startDate;
    private long endDate;
    private int quantity;
    private int leftQuantity;
    private String name;
    private String shopName;
    /**
     * Minimum amount, shown by the adapter as "满…可用" only when conditionType is "1".
     */
    private long condition;
    /**
     * Coupon value shown with a ¥ prefix. Its sign is kept as set here, and getConditionLimit
     * strips it.
     */
    private long conditionLimit;
    /**
     * Compared with "1" to decide whether the minimum-spend line appears.
     */
    private String conditionType;

    private String shopPicture;

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getLeftQuantity() {
        return leftQuantity;
    }

    public void setLeftQuantity(int leftQuantity) {
        this.leftQuantity = leftQuantity;
    }


    private int has;

    public int getId() {
        return id;
    }

    public int getHas() {
        return has;
    }

    public void setHas(int has) {
        this.has = has;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public Object getCouponId() {
        return couponId;
    }

    public void setCouponId(Object couponId) {
        this.couponId = couponId;
    }

    public Object getOrderId() {
        return orderId;
    }

    public void setOrderId(Object orderId) {
        this.orderId = orderId;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public Object getCreateUserid() {
        return createUserid;
    }

    public void setCreateUserid(Object createUserid) {
        this.createUserid = createUserid;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateUserid() {
        return updateUserid;
    }

    public void setUpdateUserid(Object updateUserid) {
        this.updateUserid = updateUserid;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getCondition() {
        return condition;
    }

    public void setCondition(long condition) {
        this.condition = condition;
    }

    public long getConditionLimit() {
        // Returns the magnitude whatever sign was stored, so a stored -500 reads as 500. For
        // Long.MIN_VALUE the negation overflows and the result stays negative.
        return conditionLimit < 0 ? -conditionLimit : conditionLimit;
    }

    public void setConditionLimit(long conditionLimit) {
        this.conditionLimit = conditionLimit;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getShopPicture() {
        return shopPicture;
    }

    public void setShopPicture(String shopPicture) {
        this.shopPicture = shopPicture;
    }
}
