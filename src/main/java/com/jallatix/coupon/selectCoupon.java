/*
 * Holds the answer on which coupons an order may use: code, message, and data. data has the
 * platform list, the best coupon's id, and one shop's best coupon id with that shop's list. The
 * class and its DataBean are both Serializable, and passing the whole answer that way also
 * serializes every CouponBean in its lists.
 */
package com.jallatix.coupon;

import com.jallatix.coupon.CouponBean;
import java.io.Serializable;
import java.util.List;

/**
 * Coupons that an order can use: the platform coupons, the best one (id) and, for one shop, its best coupon id and coupons.
 */
public class selectCoupon implements Serializable {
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

    public static class DataBean implements Serializable {
        private List<CouponBean> canUseCouponList;
        /**
         * theBest is a String while theBestShopCoupon is an int, so the two ids are matched
         * against coupon ids in different ways. A theBestShopCoupon that is never set reads 0.
         */
        private String theBest;
        private int theBestShopCoupon;
        /**
         * Holds the coupons of one shop only, and nothing here says which shop.
         */
        private List<CouponBean> couponListForShop;

        public List<CouponBean> getCanUseCouponList() {
            return canUseCouponList;
        }

        public void setCanUseCouponList(List<CouponBean> canUseCouponList) {
            this.canUseCouponList = canUseCouponList;
        }

        public String getTheBest() {
            return theBest;
        }

        public void setTheBest(String theBest) {
            this.theBest = theBest;
        }

        public int getTheBestShopCoupon() {
            return theBestShopCoupon;
        }

        public void setTheBestShopCoupon(int theBestShopCoupon) {
            this.theBestShopCoupon = theBestShopCoupon;
        }

        public List<CouponBean> getCouponListForShop() {
            return couponListForShop;
        }

        public void setCouponListForShop(List<CouponBean> couponListForShop) {
            this.couponListForShop = couponListForShop;
        }
    }
}
