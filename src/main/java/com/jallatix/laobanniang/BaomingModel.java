/*
 * Holds a boolean result with an info string, both unset by default (false and null).
 */
package com.jallatix.laobanniang;

public class BaomingModel {
    private boolean result;
    private String info;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
