/*
 * Holds an int code, a message and a boolean resultFlag as plain data with bare getters and
 * setters; resultFlag reads false until it is set.
 */
package com.jallatix.newmangment.bean;

public class UploadResultBean {
    private int code;
    private String message;
    private boolean resultFlag;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }
}
