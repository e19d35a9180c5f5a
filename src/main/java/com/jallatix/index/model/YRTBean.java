/*
 * Keeps two Strings, null until set, and one flag that stays false until setAccess is called.
 */
package com.jallatix.index.model;

import java.io.Serializable;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class YRTBean implements Serializable {
    private String isShow;
    private String prompt;
    /**
     * A primitive, so an answer without this value cannot be told apart from an explicit false.
     */
    private boolean access;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }
}
