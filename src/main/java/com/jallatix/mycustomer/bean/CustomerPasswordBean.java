/*
 * Holds a boolean result flag, a message and a postJsonData string, each behind a plain getter and
 * setter.
 */
package com.jallatix.mycustomer.bean;

public class CustomerPasswordBean {
    /**
     * Reads false until set, so an object never filled in looks the same as one set to false.
     */
    private boolean resultFlag;
    private String message;
    /**
     * Kept as a plain String that this class never parses.
     */
    private String postJsonData;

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

    public String getPostJsonData() {
        return postJsonData;
    }

    public void setPostJsonData(String postJsonData) {
        this.postJsonData = postJsonData;
    }
}
