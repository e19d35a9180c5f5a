/*
 * Holds a reply of a numeric code, a message and one string param, with plain accessors and no
 * checks. An unset code reads as 0.
 */
package com.jallatix.renzheng;

public class TokenBean {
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
