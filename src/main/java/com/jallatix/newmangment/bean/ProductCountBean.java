/*
 * Holds a response code, a message and two integer totals, waitTotal and reduceScoreProductTotal.
 * Both totals are plain ints, so a total that was never set reads as 0.
 */
package com.jallatix.newmangment.bean;

public class ProductCountBean {

    private int code;
    private int waitTotal;
    private int reduceScoreProductTotal;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getWaitTotal() {
        return waitTotal;
    }

    public void setWaitTotal(int waitTotal) {
        this.waitTotal = waitTotal;
    }

    public int getReduceScoreProductTotal() {
        return reduceScoreProductTotal;
    }

    public void setReduceScoreProductTotal(int reduceScoreProductTotal) {
        this.reduceScoreProductTotal = reduceScoreProductTotal;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
