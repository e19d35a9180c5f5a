/*
 * Carries a refund detail response: an envelope of code, success flag and message around a Data
 * payload that describes one after-sales request, with SubDesc entries as typed value and
 * description rows. Data mixes int flags for which actions are offered, status and type codes,
 * text fields, a fee, an apply time and a NewRefundOrderInfoBean for the order itself. Several
 * string getters and the SubDesc list getter substitute empty values for null, so callers can use
 * them without null checks. The remaining object getters return the raw field.
 */
package com.jallatix.refund.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class NewRefundDetailBean {

    /**
     * code and success are primitives, so they read 0 and false when never set; data and message
     * may be null.
     */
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
     * Fields are filled only through setters, and ints and longs default to 0 when never set, so a
     * 0 flag and an absent value look the same to callers.
     */
    public static class Data {

        /**
         * Action availability is held in int fields here and in the button and can-prefixed fields
         * below, not booleans, so callers compare the int value rather than testing a flag.
         */
        private int receivedAgreerButton;

        private String refundExtra;

        private int titleValue;
        private int rejectRefundButton;
        private int agreeApplyButton;
        private int agreeRefundButton;
        private int rejectApplyButton;
        private int canCustomerService;
        private int canRevoke;
        private String refundType;
        private int recordCount;
        private String goodsStatusDesc;
        private String refundStatusDesc;
        private String remark;
        private String reason;

        private String mobile;
        private String picture;
        /**
         * refundFee and applyTime are longs with no conversion in this class; any unit or
         * formatting is left to the caller.
         */
        private long refundFee;
        private String orderId;
        private List<SubDesc> subDesc;
        private int afterSalesStatus;
        private int canApplyAgain;
        private int canUpdateApply;
        private int afterSalesType;
        private NewRefundOrderInfoBean orderInfo;
        private long applyTime;

        /**
         * TextUtils.isEmpty is true for both null and a zero-length string, so the result is never
         * null: a null field yields an empty string and any other value passes through unchanged.
         */
        public String getRefundExtra() {
            if (TextUtils.isEmpty(refundExtra))
                return "";
            return refundExtra;
        }

        public int getReceivedAgreerButton() {
            return receivedAgreerButton;
        }

        public void setReceivedAgreerButton(int receivedAgreerButton) {
            this.receivedAgreerButton = receivedAgreerButton;
        }

        public void setRefundExtra(String refundExtra) {
            this.refundExtra = refundExtra;
        }

        public int getTitleValue() {
            return titleValue;
        }

        public void setTitleValue(int titleValue) {
            this.titleValue = titleValue;
        }

        public int getRejectRefundButton() {
            return rejectRefundButton;
        }

        public void setRejectRefundButton(int rejectRefundButton) {
            this.rejectRefundButton = rejectRefundButton;
        }

        public int getAgreeApplyButton() {
            return agreeApplyButton;
        }

        public void setAgreeApplyButton(int agreeApplyButton) {
            this.agreeApplyButton = agreeApplyButton;
        }

        public int getAgreeRefundButton() {
            return agreeRefundButton;
        }

        public void setAgreeRefundButton(int agreeRefundButton) {
            this.agreeRefundButton = agreeRefundButton;
        }

        public int getRejectApplyButton() {
            return rejectApplyButton;
        }

        public void setRejectApplyButton(int rejectApplyButton) {
            this.rejectApplyButton = rejectApplyButton;
        }

        public int getCanCustomerService() {
            return canCustomerService;
        }

        public void setCanCustomerService(int canCustomerService) {
            this.canCustomerService = canCustomerService;
        }

        public int getCanRevoke() {
            return canRevoke;
        }

        public void setCanRevoke(int canRevoke) {
            this.canRevoke = canRevoke;
        }

        /**
         * Null is mapped to an empty string here, and the goodsStatusDesc, remark, reason, picture
         * and mobile getters repeat the same pattern, so none of them returns null.
         */
        public String getRefundType() {
            return refundType == null ? "" : refundType;
        }

        public void setRefundType(String refundType) {
            this.refundType = refundType;
        }

        public int getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(int recordCount) {
            this.recordCount = recordCount;
        }

        public String getGoodsStatusDesc() {
            return goodsStatusDesc == null ? "" : goodsStatusDesc;
        }

        public void setGoodsStatusDesc(String goodsStatusDesc) {
            this.goodsStatusDesc = goodsStatusDesc;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getRefundFee() {
            return refundFee;
        }

        public void setRefundFee(long refundFee) {
            this.refundFee = refundFee;
        }

        public String getReason() {
            return reason == null ? "" : reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getPicture() {
            return picture == null ? "" : picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * There is no null default here, and orderId, refundStatusDesc and orderInfo all come back
         * exactly as stored, so a caller must check for null before dereferencing them.
         */
        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * When the field is null, each call returns a new empty ArrayList that is not stored, so
         * adding items to that list does not change this bean; call setSubDesc to attach a list. A
         * stored list is returned as the same reference, so edits to it do persist.
         */
        public List<SubDesc> getSubDesc() {
            return subDesc == null ? new ArrayList<>() : subDesc;
        }

        public void setSubDesc(List<SubDesc> subDesc) {
            this.subDesc = subDesc;
        }

        public int getAfterSalesStatus() {
            return afterSalesStatus;
        }

        public void setAfterSalesStatus(int afterSalesStatus) {
            this.afterSalesStatus = afterSalesStatus;
        }

        public int getCanApplyAgain() {
            return canApplyAgain;
        }

        public void setCanApplyAgain(int canApplyAgain) {
            this.canApplyAgain = canApplyAgain;
        }

        public int getCanUpdateApply() {
            return canUpdateApply;
        }

        public void setCanUpdateApply(int canUpdateApply) {
            this.canUpdateApply = canUpdateApply;
        }

        public int getAfterSalesType() {
            return afterSalesType;
        }

        public void setAfterSalesType(int afterSalesType) {
            this.afterSalesType = afterSalesType;
        }

        public String getRefundStatusDesc() {
            return refundStatusDesc;
        }

        public void setRefundStatusDesc(String refundStatusDesc) {
            this.refundStatusDesc = refundStatusDesc;
        }

        /**
         * This shares NewRefundOrderInfoBean with AfterShipBean.Data, whose getOrderDetails
         * applies its own empty-list default.
         */
        public NewRefundOrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(NewRefundOrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }
    }

    /**
     * A plain holder of an int type, a value and a description. None of its getters apply a
     * default, so value and desc may be null and type is 0 when unset.
     */
    public static class SubDesc {

        private int type;
        private String value;
        private String desc;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
