package com.jallatix.throughtrain;

/**
 * Answer to a keyword asked for through-train promotion: whether it may be bought, the reason
 * if not, and the price per day in yuan.
 */
public class ThroughTrainKeyWordsBean {
    private boolean resultFlag;
    private String message;
    private String price;

    public boolean isResultFlag() {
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
