package com.jallatix.alipay;

/**
 * The server's answer to a trade-number request: code, message ("success" when it worked) and
 * param (the trade number).
 */
public class getTNo {
    private int code;
    private String message;
    private String param;

    public getTNo() {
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

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
