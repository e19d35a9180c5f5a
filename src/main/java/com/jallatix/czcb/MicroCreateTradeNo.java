/*
 * Maps the answer that carries a pay link and a trade order id inside its data part, next to the
 * same int code and message fields as the other cash-desk answers. An unset code stays 0 and data
 * stays null until set, so both need checking before use.
 */
package com.jallatix.czcb;

import java.io.Serializable;

/**
 * Cash desk answer: code 200 on success.
 */
public class MicroCreateTradeNo implements Serializable {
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
        private String micropayUrl;
        /**
         * txnOrderId has the same name as the extra that CashSureActivity reads for the order
         * number it shows.
         */
        private String txnOrderId;

        public String getMicropayUrl() {
            return micropayUrl;
        }

        public void setMicropayUrl(String micropayUrl) {
            this.micropayUrl = micropayUrl;
        }

        public String getTxnOrderId() {
            return txnOrderId;
        }

        public void setTxnOrderId(String txnOrderId) {
            this.txnOrderId = txnOrderId;
        }
    }
}
