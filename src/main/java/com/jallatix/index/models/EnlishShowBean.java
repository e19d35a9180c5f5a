/*
 * Wraps a code, a message and a DataBean of three boolean switches; each switch is a primitive, so
 * it reads false when never set and an absent value looks the same as an explicit false.
 */
package com.jallatix.index.models;

import java.io.Serializable;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class EnlishShowBean implements Serializable {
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

    /**
     * Contains only the three flags and no logic; the getters use the is-prefix of boolean bean
     * properties, so the property names stay ens, enp and enleaveWord.
     */
    public static class DataBean implements Serializable {
        private boolean ens;
        private boolean enp;
        private boolean enleaveWord;

        public boolean isEns() {
            return ens;
        }

        public void setEns(boolean ens) {
            this.ens = ens;
        }

        public boolean isEnp() {
            return enp;
        }

        public void setEnp(boolean enp) {
            this.enp = enp;
        }

        public boolean isEnleaveWord() {
            return enleaveWord;
        }

        public void setEnleaveWord(boolean enleaveWord) {
            this.enleaveWord = enleaveWord;
        }
    }
}
