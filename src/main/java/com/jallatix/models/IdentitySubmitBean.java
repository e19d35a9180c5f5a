/*
 * Holds a submission answer's code, message and data, with getters and setters and no checks.
 */
package com.jallatix.models;

/** The answer to an identity submission. */
public class IdentitySubmitBean {
    private int code;
    private String message;
    /**
     * The data is a plain string that stays null until set.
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
