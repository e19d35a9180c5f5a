/*
 * A plain Serializable holder. couponCount is set apart from couponList and need not match its
 * size.
 */
package com.jallatix.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * A page of coupons: couponCount in all.
 */
public class NewCouponBean implements Serializable {
    private int couponCount;
    /**
     * Serializing this object also serializes each CouponBean in the list.
     */
    private List<CouponBean> couponList;

    public int getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public List<CouponBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponBean> couponList) {
        this.couponList = couponList;
    }
}
