package com.jallatix.enmangment.bean;

/**
 * Answer of the translation of a text into English: code 0 is success and text holds the translation.
 */
public class EnTranslateBean {
    private int code;
    private String message;
    private String text;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
