package com.jallatix.pay.bean;

import java.io.Serializable;

/**
 * Quick-pay card signing: code 0 when the SMS was sent; param is the request number to confirm.
 */
public class WoCardAddSignBean implements Serializable {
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
