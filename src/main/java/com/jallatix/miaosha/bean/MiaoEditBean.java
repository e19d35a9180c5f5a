/*
 * Holds the code, message and id of a save answer, with plain getters and setters and no checks.
 */
package com.jallatix.miaosha.bean;

/**
 * Answer of saving a seckill entry: the entry's id.
 */
public class MiaoEditBean {
    private int code;
    /**
     * A long, so large ids fit; it is 0 until set.
     */
    private long id;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
