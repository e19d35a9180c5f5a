/*
 * Plain holder for the server's version-check answer, with one getter and setter pair per field
 * and no checks.
 */
package com.jallatix.update;

/** The newest app version the server offers: code, name, notes, download address, whether it must be installed, and the lowest version still allowed. */
public class CheckAppBean {
    /**
     * appCode is text, while minVerCode is an int, so comparing the offered version with the
     * installed one needs a parse.
     */
    private String appCode;
    private String appName;
    private String info;
    private String downUrl;
    /**
     * Stays false when the answer leaves it out, so a missing flag means the update is optional.
     */
    private boolean forceUpdate;
    /**
     * Stays 0 when the answer leaves it out.
     */
    private int minVerCode;
    /**
     * Text that goes with minVerCode.
     */
    private String minVerMsg;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getMinVerCode() {
        return minVerCode;
    }

    public void setMinVerCode(int minVerCode) {
        this.minVerCode = minVerCode;
    }

    public String getMinVerMsg() {
        return minVerMsg;
    }

    public void setMinVerMsg(String minVerMsg) {
        this.minVerMsg = minVerMsg;
    }
}
