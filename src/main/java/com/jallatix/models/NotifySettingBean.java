/*
 * Holds a result code, a message and one DataBean of string values, reached through plain getters
 * and setters. Nothing here parses or validates input. The only logic is in five order getters of
 * DataBean, which substitute "1" for a missing value, so callers never get null or "" from them.
 * All other DataBean getters return whatever was set, null included.
 */
package com.jallatix.models;

import android.text.TextUtils;

public class NotifySettingBean {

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
     * Sixteen string fields with no values set at construction; only the five order getters below
     * apply a fallback.
     */
    public static class DataBean {

        private String musics;
        private String status;
        private String inquiry;
        private String complaint;
        private String punish;
        private String orders;
        private String dd;
        private String chat;
        private String dfhmusics;
        private String ddstatus;
        private String orderstatus;
        private String orderdzf;
        private String orderdfh;
        private String orderjywc;
        private String ordersqsh;
        private String orderthtk;

        /**
         * TextUtils.isEmpty is true for both null and "", so either yields "1"; an unset field
         * reads as "1", while "0" is returned unchanged. The fallback is not written back, so the
         * field itself stays empty.
         */
        public String getOrderdfh() {
            if (TextUtils.isEmpty(orderdfh))
                return "1";
            return orderdfh;
        }

        /**
         * Storing null or "" is allowed here; getOrderdfh will then report "1".
         */
        public void setOrderdfh(String orderdfh) {
            this.orderdfh = orderdfh;
        }

        /**
         * Same read-only fallback as getOrderdfh: null or "" becomes "1".
         */
        public String getOrderdzf() {
            if (TextUtils.isEmpty(orderdzf))
                return "1";
            return orderdzf;
        }

        public void setOrderdzf(String orderdzf) {
            this.orderdzf = orderdzf;
        }

        /**
         * Same read-only fallback: null or "" becomes "1".
         */
        public String getOrderjywc() {
            if (TextUtils.isEmpty(orderjywc))
                return "1";
            return orderjywc;
        }

        public void setOrderjywc(String orderjywc) {
            this.orderjywc = orderjywc;
        }

        /**
         * Same read-only fallback: null or "" becomes "1".
         */
        public String getOrdersqsh() {
            if (TextUtils.isEmpty(ordersqsh))
                return "1";
            return ordersqsh;
        }

        public void setOrdersqsh(String ordersqsh) {
            this.ordersqsh = ordersqsh;
        }

        /**
         * Same read-only fallback: null or "" becomes "1".
         */
        public String getOrderthtk() {
            if (TextUtils.isEmpty(orderthtk))
                return "1";
            return orderthtk;
        }

        public void setOrderthtk(String orderthtk) {
            this.orderthtk = orderthtk;
        }


        /**
         * From here on the getters pass values through untouched and can return null when the
         * field was never set.
         */
        public String getDfhmusics() {
            return dfhmusics;
        }

        public void setDfhmusics(String dfhmusics) {
            this.dfhmusics = dfhmusics;
        }

        public String getMusics() {
            return musics;
        }

        public void setMusics(String musics) {
            this.musics = musics;
        }

        public String getChat() {
            return chat;
        }

        public void setChat(String chat) {
            this.chat = chat;
        }

        public String getDdstatus() {
            return ddstatus;
        }

        public void setDdstatus(String ddstatus) {
            this.ddstatus = ddstatus;
        }

        public String getDd() {
            return dd;
        }

        public void setDd(String dd) {
            this.dd = dd;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }


        public String getInquiry() {
            return inquiry;
        }

        public void setInquiry(String inquiry) {
            this.inquiry = inquiry;
        }

        public String getComplaint() {
            return complaint;
        }

        public void setComplaint(String complaint) {
            this.complaint = complaint;
        }

        public String getPunish() {
            return punish;
        }

        public void setPunish(String punish) {
            this.punish = punish;
        }

        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
