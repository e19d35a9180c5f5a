/*
 * Holds the response for a finished after-sales record: an envelope of code, success flag and
 * message around a Data payload. Data has an int status, a boxed old-data flag, buyer and seller
 * ids, a goods status string, a total sell fee and a list of ComoplaintsData entries. Each
 * ComoplaintsData entry carries one complaint or refund step with its fees, times, reasons,
 * pictures, logistics and customer-service text. Many string getters in ComoplaintsData return an
 * empty string in place of null, while the Data getters return their fields as stored.
 */
package com.jallatix.refund.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 已售后详情
 */
public class RefundRecordBean {

    /**
     * code and success are primitives and read 0 and false until set; data and message stay null
     * until set.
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

    public static class Data {

        /**
         * status is an int while refundGoodStatus is a String; both are passed through without any
         * mapping.
         */
        private int status;
        private Boolean oldDataFlag;
        private String sellerId;
        private String refundGoodStatus;
        private String buyerId;
        private long totalSellFee;
        private List<ComoplaintsData> comoplaints;

        /**
         * The list is returned as stored with no empty default, so getComoplaints can return null
         * and callers that iterate it must check first.
         */
        public List<ComoplaintsData> getComoplaints() {
            return comoplaints;
        }

        public void setComoplaints(List<ComoplaintsData> comoplaints) {
            this.comoplaints = comoplaints;
        }

        public String getRefundGoodStatus() {
            return refundGoodStatus;
        }

        public void setRefundGoodStatus(String refundGoodStatus) {
            this.refundGoodStatus = refundGoodStatus;
        }

        /**
         * The field is a boxed Boolean that can be null and is returned as it is; unboxing a null
         * result into a boolean throws NullPointerException.
         */
        public Boolean isOldDataFlag() {
            return oldDataFlag;
        }

        public void setOldDataFlag(Boolean oldDataFlag) {
            this.oldDataFlag = oldDataFlag;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getBuyerId() {
            return buyerId;
        }

        public void setBuyerId(String buyerId) {
            this.buyerId = buyerId;
        }

        public long getTotalSellFee() {
            return totalSellFee;
        }

        public void setTotalSellFee(long totalSellFee) {
            this.totalSellFee = totalSellFee;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

    /**
     * Fields that are never set keep Java defaults: 0 for the int and long amounts and times,
     * false for isAddItemBy4Value, and null for strings whose getters add no default.
     */
    public static class ComoplaintsData {
        private int labelFlag;
        private String remark;
        private String complaintPicture;
        private String updateUser;
        private long complaintTime;
        private long refundFee;
        /**
         * actualRefundFee is a separate field from refundFee; nothing here derives one from the
         * other.
         */
        private long actualRefundFee;
        private String orderId;
        private long updateTime;
        private String reason;
        /**
         * complaintType, stauts, orderId, returnLogistics, frontBack, addressId and feedback are
         * returned as stored and may be null, unlike the defaulted string getters.
         */
        private String stauts;
        private long createTime;
        private String complaintType;
        private String createUser;
        private String frontBack;
        private String addressId;
        private String returnLogistics;
        /**
         * true表示4;false表示-38
         */
        private boolean isAddItemBy4Value;
        private String customerServicePictures;
        private String customerServiceReason;
        private String feedback;
        /**
         * refundChannelsMsg and refundExtra have getters that apply a default, but their setters
         * store the value unchanged, including null.
         */
        private String refundChannelsMsg;
        private String refundExtra;

        public int getLabelFlag() {
            return labelFlag;
        }

        public void setLabelFlag(int labelFlag) {
            this.labelFlag = labelFlag;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        /**
         * A null field becomes an empty string and any other value, empty or not, is returned as
         * it is, so the result is never null.
         */
        public String getCustomerServiceReason() {
            return customerServiceReason == null ? "" : customerServiceReason;
        }

        /**
         * TextUtils.isEmpty covers null and zero-length input, so this getter and the
         * refundChannelsMsg and reason getters below never return null.
         */
        public String getRefundExtra() {
            if (TextUtils.isEmpty(refundExtra))
                return "";
            return refundExtra;
        }

        public String getRefundChannelsMsg() {
            if (TextUtils.isEmpty(refundChannelsMsg))
                return "";
            return refundChannelsMsg;
        }

        public String getReason() {
            if (TextUtils.isEmpty(reason))
                return "";
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRefundChannelsMsg(String refundChannelsMsg) {
            this.refundChannelsMsg = refundChannelsMsg;
        }

        public void setRefundExtra(String refundExtra) {
            this.refundExtra = refundExtra;
        }

        public long getActualRefundFee() {
            return actualRefundFee;
        }

        public void setActualRefundFee(long actualRefundFee) {
            this.actualRefundFee = actualRefundFee;
        }

        public void setCustomerServiceReason(String customerServiceReason) {
            this.customerServiceReason = customerServiceReason;
        }

        public String getReturnLogistics() {
            return returnLogistics;
        }

        public void setReturnLogistics(String returnLogistics) {
            this.returnLogistics = returnLogistics;
        }

        public boolean isAddItemBy4Value() {
            return isAddItemBy4Value;
        }

        public void setAddItemBy4Value(boolean addItemBy4Value) {
            isAddItemBy4Value = addItemBy4Value;
        }

        public String getCustomerServicePictures() {
            return customerServicePictures == null ? "" : customerServicePictures;
        }

        public void setCustomerServicePictures(String customerServicePictures) {
            this.customerServicePictures = customerServicePictures;
        }

        public long getRefundFee() {
            return refundFee;
        }

        public void setRefundFee(long refundFee) {
            this.refundFee = refundFee;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getUpdateUser() {
            return updateUser == null ? "" : updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public long getComplaintTime() {
            return complaintTime;
        }

        public void setComplaintTime(long complaintTime) {
            this.complaintTime = complaintTime;
        }

        public String getRemark() {
            return remark == null ? "" : remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * complaintTime, createTime and updateTime are raw long values; this class does no time
         * conversion or ordering between them.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * complaintPicture and customerServicePictures are each held as one String, not a list.
         */
        public String getComplaintPicture() {
            return complaintPicture == null ? "" : complaintPicture;
        }

        public void setComplaintPicture(String complaintPicture) {
            this.complaintPicture = complaintPicture;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getComplaintType() {
            return complaintType;
        }

        public void setComplaintType(String complaintType) {
            this.complaintType = complaintType;
        }

        public String getStauts() {
            return stauts;
        }

        public void setStauts(String stauts) {
            this.stauts = stauts;
        }

        /**
         * This uses TextUtils.isEmpty rather than a null check, but the outcome matches the
         * updateUser getter: null becomes an empty string and other values pass through.
         */
        public String getCreateUser() {
            return TextUtils.isEmpty(createUser) ? "" : createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getFrontBack() {
            return frontBack;
        }

        public void setFrontBack(String frontBack) {
            this.frontBack = frontBack;
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }
    }
}
