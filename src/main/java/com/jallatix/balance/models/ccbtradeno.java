package com.jallatix.balance.models;

import java.io.Serializable;

/**
 * Trade number answer for a bank (CCB) deposit: code 200 with the trade number in param.
 */
public class ccbtradeno implements Serializable {
    private int code;
    private String message;
    private String param;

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

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
