/*
 * Holds a success flag and a text message, each read and written through its own getter and
 * setter; the flag starts false.
 */
package com.jallatix.stock.bean;

/**
 * Plain answer: success flag and message.
 */
public class NormalBean {
    private boolean resultFlag;
    private String info;

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
