package com.jallatix.enmangment.bean;

/**
 * Answer of the check of a text for words that may not be used: resultFlag false carries the message.
 */
public class CheckOneWordBean {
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
