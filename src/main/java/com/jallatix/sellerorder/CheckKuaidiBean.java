/*
 * Holds a reply of a code, a boolean data flag and a message. The flag defaults to false, so a
 * reply that never set it reads as false.
 */
package com.jallatix.sellerorder;

import java.io.Serializable;

public class CheckKuaidiBean implements Serializable {
    private int code;
    private boolean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
