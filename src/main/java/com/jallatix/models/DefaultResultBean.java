/*
 * Holds a plain answer's code, two message fields, a data string and a flag, with getters and
 * setters only. message and msg are separate fields, so a reader must check whichever one is
 * filled.
 */
package com.jallatix.models;

/**
 * The server's plain answer: a code (0 or 1 is success, by endpoint), a message and a data string.
 */
public class DefaultResultBean {
    private int code;
    private String message;
    private String msg;
    private String data;
    /**
     * False by default and independent of code; its getter is isResultFlag.
     */
    private boolean resultFlag;

    public DefaultResultBean() {
    }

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }
}
