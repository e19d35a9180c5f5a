/*
 * Holds an after-sale response envelope made of a numeric code, a success flag, a message and a
 * nested Data payload. Data carries a mobile string, two string-to-string reason maps and a
 * NewRefundOrderInfoBean. Every member is a plain getter or setter with no defaulting, so each
 * object getter can return null until its setter has run.
 */
package com.jallatix.refund.model;

import java.util.Map;

public class AfterShipBean {

    private long code;
    private Data data;
    private boolean success;
    private String message;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The Data getters return the stored references themselves, so a caller that changes a
     * returned map changes this bean's state.
     */
    public static class Data {


        private String mobile;
        /**
         * 已支付
         */
        private Map<String, String> nonSignReasons;
        /**
         * 已收货
         */
        private Map<String, String> signReasons;

        /**
         * This is the same order type that NewRefundDetailBean.Data holds, so order fields read
         * the same way in both responses.
         */
        private NewRefundOrderInfoBean orderInfo;

        public Map<String, String> getNonSignReasons() {
            return nonSignReasons;
        }

        public void setNonSignReasons(Map<String, String> nonSignReasons) {
            this.nonSignReasons = nonSignReasons;
        }

        public Map<String, String> getSignReasons() {
            return signReasons;
        }

        public void setSignReasons(Map<String, String> signReasons) {
            this.signReasons = signReasons;
        }

        public NewRefundOrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(NewRefundOrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
