/*
 * Maps an answer made of an int code, a text message and a data part holding one mchtId string. An
 * absent code reads 0, which is never 200, and data is null until set, so getData() needs a check
 * before getMchtId() is called.
 */
package com.jallatix.czcb;

import java.io.Serializable;

/**
 * Cash desk answer: code 200 on success.
 */
public class GetMchtIdBean implements Serializable {
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String mchtId;

        public String getMchtId() {
            return mchtId;
        }

        public void setMchtId(String mchtId) {
            this.mchtId = mchtId;
        }
    }
}
