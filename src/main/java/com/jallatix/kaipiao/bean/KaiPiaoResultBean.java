/*
 * Holds a submit answer as an int code, a message and a plain string data, all set through simple
 * setters.
 */
package com.jallatix.kaipiao.bean;

import java.io.Serializable;

public class KaiPiaoResultBean implements Serializable {
    private int code;
    private String message;
    /**
     * A string, not a nested object, so any structure inside it is left to the caller.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
