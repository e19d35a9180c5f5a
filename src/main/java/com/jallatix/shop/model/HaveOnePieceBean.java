/*
 * Pairs a code and a message with a DataBean whose single boolean flag defaults to false when
 * never set.
 */
package com.jallatix.shop.model;

/**
 * Reply telling whether the shop has any one-piece drop-shipping product (data.haveOnePiece).
 */
public class HaveOnePieceBean {
    private int code;
    private String message;
    /**
     * Null until set, so check it before reading the flag through getHaveOnePiece.
     */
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

    public static class DataBean {
        private boolean haveOnePiece;

        public boolean getHaveOnePiece() {
            return haveOnePiece;
        }

        public void setHaveOnePiece(boolean haveOnePiece) {
            this.haveOnePiece = haveOnePiece;
        }
    }
}
