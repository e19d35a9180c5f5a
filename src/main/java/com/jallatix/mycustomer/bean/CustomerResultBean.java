/*
 * Holds a boolean result flag, false until set, and a message, each with a plain getter and
 * setter.
 */
package com.jallatix.mycustomer.bean;

public class CustomerResultBean {
    private boolean resultFlag;
    private String message;

    public boolean getResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
