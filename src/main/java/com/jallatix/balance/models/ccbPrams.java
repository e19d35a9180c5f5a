/*
 * Wraps the server's answer that carries the bank pay page parameters for one trade number. code
 * and message report how the call went. DataBean holds the system id, transaction code, request
 * type, payload and auth text as plain Strings. The classes only store values and are
 * Serializable.
 */
package com.jallatix.balance.models;

import java.io.Serializable;

/**
 * Parameters of the bank (CCB) pay page for one trade number.
 */
public class ccbPrams implements Serializable {
    private int code;
    private String message;
    /**
     * The outer getData returns this DataBean, while DataBean.getData returns the String payload,
     * so the same name means different things at the two levels.
     */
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
        private String thirdSysID;
        private String txCode;
        private String requestType;
        /**
         * Payload text kept as given; nothing here decodes or checks it.
         */
        private String data;
        private String auth;

        public String getThirdSysID() {
            return thirdSysID;
        }

        public void setThirdSysID(String thirdSysID) {
            this.thirdSysID = thirdSysID;
        }

        public String getTxCode() {
            return txCode;
        }

        public void setTxCode(String txCode) {
            this.txCode = txCode;
        }

        public String getRequestType() {
            return requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }
    }
}
