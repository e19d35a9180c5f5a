/*
 * Holds a response whose data part is six int order counts. Each getter and setter reads or writes
 * one field with no checks, and allOrder is stored as given rather than summed from the other
 * five.
 */
package com.jallatix.vip.bean;

public class VipOrderStaticBean extends BaseBean {
    /**
     * Null until setData is called; getData returns it unchecked.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Any count that is never set reads as 0, the default for an int field.
     */
    public static class DataBean {

        private int allOrder;
        private int close;
        private int confirm;
        private int delivered;
        private int waitAccept;
        private int waitDeliver;

        public int getAllOrder() {
            return allOrder;
        }

        public void setAllOrder(int allOrder) {
            this.allOrder = allOrder;
        }

        public int getClose() {
            return close;
        }

        public void setClose(int close) {
            this.close = close;
        }

        public int getConfirm() {
            return confirm;
        }

        public void setConfirm(int confirm) {
            this.confirm = confirm;
        }

        public int getDelivered() {
            return delivered;
        }

        public void setDelivered(int delivered) {
            this.delivered = delivered;
        }

        public int getWaitAccept() {
            return waitAccept;
        }

        public void setWaitAccept(int waitAccept) {
            this.waitAccept = waitAccept;
        }

        public int getWaitDeliver() {
            return waitDeliver;
        }

        public void setWaitDeliver(int waitDeliver) {
            this.waitDeliver = waitDeliver;
        }
    }
}
