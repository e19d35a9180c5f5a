/*
 * Holds a code, a message and a list of buyer entries. Each entry has an id, buyer user id, nick
 * name, remark name, photo string and a boolean vipGroupIdFlag, all behind plain getters and
 * setters. Here data is a list directly, not an object wrapping a list.
 */
package com.jallatix.mycustomer.bean;

import java.util.List;

public class VipAddUserBean {
    private int code;
    private String message;
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String buyerUserId;
        private String buyerNickName;
        /**
         * Nick name and remark name are separate fields and either may be null, so code choosing
         * between them must check each for null.
         */
        private String buyerRemarkName;
        private String buyerPhoto;
        /**
         * A primitive boolean that reads false until set, so an entry never given a value looks
         * the same as one set to false.
         */
        private boolean vipGroupIdFlag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBuyerUserId() {
            return buyerUserId;
        }

        public void setBuyerUserId(String buyerUserId) {
            this.buyerUserId = buyerUserId;
        }

        public String getBuyerNickName() {
            return buyerNickName;
        }

        public void setBuyerNickName(String buyerNickName) {
            this.buyerNickName = buyerNickName;
        }

        public String getBuyerRemarkName() {
            return buyerRemarkName;
        }

        public void setBuyerRemarkName(String buyerRemarkName) {
            this.buyerRemarkName = buyerRemarkName;
        }

        public String getBuyerPhoto() {
            return buyerPhoto;
        }

        public void setBuyerPhoto(String buyerPhoto) {
            this.buyerPhoto = buyerPhoto;
        }

        public boolean getVipGroupIdFlag() {
            return vipGroupIdFlag;
        }

        public void setVipGroupIdFlag(boolean vipGroupIdFlag) {
            this.vipGroupIdFlag = vipGroupIdFlag;
        }
    }
}
