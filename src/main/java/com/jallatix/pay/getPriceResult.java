/*
 * Data holder for an order price result, with a boolean flag, a long total fee, a status string
 * and a redButton switch, each exposed through a getter and setter pair.
 */
package com.jallatix.pay;

public class getPriceResult {
    private boolean flag;
    private long orderTotalFee;
    private String orderStatus;
    private boolean redButton;

    public boolean isRedButton() {
        return redButton;
    }

    public void setRedButton(boolean redButton) {
        this.redButton = redButton;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getOrderTotalFee() {
        return orderTotalFee;
    }

    public void setOrderTotalFee(long orderTotalFee) {
        this.orderTotalFee = orderTotalFee;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
