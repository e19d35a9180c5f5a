/*
 * Models an order-count response: an integer code, a message string and a DataBean of eight
 * integer counts, one per order status. Values pass through getters and setters unchanged. Nothing
 * here checks the code or totals the counts.
 */
package com.jallatix.index.models;

public class OrderStaticBean {


    /**
     * code : 0
     * message : SUCCESS
     * data : {"allOrder":67,"waitPayOrder":25,"payOrder":0,"sendOrder":0,"doOrder":0,"backOrder":0,"closeOrder":0,"backdoOrder":0}
     */

    private int code;
    /**
     * Null if absent from the data.
     */
    private String message;
    /**
     * Null when never set, so getData().getAllOrder() needs a null check first.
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

    /**
     * Static nested, so it can be created without an enclosing OrderStaticBean.
     */
    public static class DataBean {
        /**
         * allOrder : 67
         * waitPayOrder : 25
         * payOrder : 0
         * sendOrder : 0
         * doOrder : 0
         * backOrder : 0
         * closeOrder : 0
         * backdoOrder : 0
         */

        private int allOrder;
        private int waitPayOrder;
        /**
         * Each count is a primitive int, so a missing key reads as 0 and cannot be told apart from
         * a real zero.
         */
        private int payOrder;
        private int sendOrder;
        private int doOrder;
        private int backOrder;
        private int closeOrder;
        private int backdoOrder;

        /**
         * allOrder is stored as sent, not summed: in the sample the status counts add to 25 while
         * allOrder is 67.
         */
        public int getAllOrder() {
            return allOrder;
        }

        public void setAllOrder(int allOrder) {
            this.allOrder = allOrder;
        }

        public int getWaitPayOrder() {
            return waitPayOrder;
        }

        public void setWaitPayOrder(int waitPayOrder) {
            this.waitPayOrder = waitPayOrder;
        }

        public int getPayOrder() {
            return payOrder;
        }

        public void setPayOrder(int payOrder) {
            this.payOrder = payOrder;
        }

        public int getSendOrder() {
            return sendOrder;
        }

        public void setSendOrder(int sendOrder) {
            this.sendOrder = sendOrder;
        }

        public int getDoOrder() {
            return doOrder;
        }

        public void setDoOrder(int doOrder) {
            this.doOrder = doOrder;
        }

        public int getBackOrder() {
            return backOrder;
        }

        public void setBackOrder(int backOrder) {
            this.backOrder = backOrder;
        }

        public int getCloseOrder() {
            return closeOrder;
        }

        public void setCloseOrder(int closeOrder) {
            this.closeOrder = closeOrder;
        }

        /**
         * backdoOrder and backOrder are separate counters with their own setters, and no code
         * links them.
         */
        public int getBackdoOrder() {
            return backdoOrder;
        }

        public void setBackdoOrder(int backdoOrder) {
            this.backdoOrder = backdoOrder;
        }
    }
}
