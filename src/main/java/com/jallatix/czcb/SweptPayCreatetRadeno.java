/*
 * Holds a reply made of a numeric code, a message and a nested DataBean that carries a payment URL
 * and an order id. The getters and setters only store and return their fields, with no checks.
 */
package com.jallatix.czcb;

import java.io.Serializable;

/**
 * Cash desk answer: code 200 on success.
 */
public class SweptPayCreatetRadeno implements Serializable {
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

    /**
     * This class must stay Serializable. The outer class holds it as a field, so serializing a
     * reply whose data field held a non-serializable object would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String sweptpayUrl;
        private String txnOrderId;

        public String getSweptpayUrl() {
            return sweptpayUrl;
        }

        public void setSweptpayUrl(String sweptpayUrl) {
            this.sweptpayUrl = sweptpayUrl;
        }

        public String getTxnOrderId() {
            return txnOrderId;
        }

        public void setTxnOrderId(String txnOrderId) {
            this.txnOrderId = txnOrderId;
        }
    }
}
