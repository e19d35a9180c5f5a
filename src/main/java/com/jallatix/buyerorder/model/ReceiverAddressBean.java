/*
 * Holds one receiver address inside a response envelope of data, code and message. Every address
 * part, the ids included, is kept as a string, and the bean does no checks or formatting, so
 * callers assemble and validate the parts themselves.
 */
package com.jallatix.buyerorder.model;

import java.io.Serializable;

/**
 * DataBean implements Serializable too, since serializing this envelope also writes its data
 * field.
 */
public class ReceiverAddressBean implements Serializable {
    /**
     * Null until set; getData returns whatever was last stored, so readers check it before
     * reaching the address fields.
     */
    private DataBean data;
    private int code;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    public static class DataBean implements Serializable {
        /**
         * Ids held as strings keep leading zeros and non-numeric forms intact; a caller that needs
         * a number must parse it and handle failure.
         */
        private String receiverId;
        private String receiverProvince;
        private String receiverCity;
        private String receiverDistrict;
        /**
         * Kept next to receiverProvince with no link between the two; setting one does not update
         * the other.
         */
        private String receiverProvinceId;
        private String receiverName;
        private String receiverMobile;
        /**
         * Stored independently of province, city and district; nothing here combines them or
         * checks them against each other.
         */
        private String receiverAddress;

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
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

        public String getReceiverProvinceId() {
            return receiverProvinceId;
        }

        public void setReceiverProvinceId(String receiverProvinceId) {
            this.receiverProvinceId = receiverProvinceId;
        }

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
}
