package com.jallatix.video.bean;

/** The answer to saving a video or pictures into the gallery. */
public class SubmitVideoResultBean {
    private boolean resultFlag;
    private String message;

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

}
