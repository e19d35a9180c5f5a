/*
 * Holds a response code, a message and an integer sellFlag for a product. The getters return
 * stored values unchanged, and both ints read as 0 until set.
 */
package com.jallatix.newmangment.bean;

public class SellFlagByProductBean {

    private int code;
    private int sellFlag;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSellFlag() {
        return sellFlag;
    }

    public void setSellFlag(int sellFlag) {
        this.sellFlag = sellFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
