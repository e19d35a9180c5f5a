/*
 * Holds order figures and labels: a position string, sell and confer totals, a discount, a vip
 * flag, tid, buyer, title, image and order status. All values are plain fields with no
 * computation. Only getTitle and getImg apply a default, turning null into a stored empty string.
 */
package com.jallatix.chat.model;

public class OrderExtra {
    private String pos;
    /**
     * The totals and the discount are separate longs; nothing here derives one from the others or
     * checks that they agree.
     */
    private long totalSellFee;
    private long totalConferFee;
    private long discount;
    private boolean vip;
    private String tid;
    private String buyer;
    private String title;
    private String img;
    private String orderStatus;
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public long getTotalSellFee() {
        return totalSellFee;
    }

    public long getTotalConferFee() {
        return totalConferFee;
    }

    public void setTotalConferFee(long totalConferFee) {
        this.totalConferFee = totalConferFee;
    }

    public void setTotalSellFee(long totalSellFee) {
        this.totalSellFee = totalSellFee;
    }

    public long getDiscount() {
        return discount;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getBuyer() {
        return buyer;
    }

    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * Null becomes "" and is written back, so after the first read the field itself no longer
     * holds null.
     */
    public String getTitle() {
        if (title==null)
            title="";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same rule as getTitle: null is replaced by "" and stored.
     */
    public String getImg() {
        if (img==null)
            img="";
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
