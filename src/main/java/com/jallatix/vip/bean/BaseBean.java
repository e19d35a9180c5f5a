/*
 * Plain holder for a shared response status: an int code, a message and a boolean flag, with no
 * logic linking them.
 */
package com.jallatix.vip.bean;

import java.io.Serializable;

/**
 * Common answer of the VIP API: code 0 (or resultFlag) on success, message otherwise.
 */
public class BaseBean implements Serializable {
    private int code;
    private String message;
    /**
     * This flag is stored apart from code and nothing here keeps the two consistent. It reads
     * false until set.
     */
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
