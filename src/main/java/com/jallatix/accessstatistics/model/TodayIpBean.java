/*
 * Holds today's three visit counts inside data, next to the reply's code and msg.
 */
package com.jallatix.accessstatistics.model;

/**
 * Today's page views and visitors; code 0 means success.
 */
public class TodayIpBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * All three counts are ints that read 0 until set, so a missing count cannot be told apart
         * from a real zero.
         */
        private int pv;
        private int uv;
        /**
         * A count of addresses, not an address itself.
         */
        private int ip;

        public int getPv() {
            return pv;
        }

        public void setPv(int pv) {
            this.pv = pv;
        }

        public int getUv() {
            return uv;
        }

        public void setUv(int uv) {
            this.uv = uv;
        }

        public int getIp() {
            return ip;
        }

        public void setIp(int ip) {
            this.ip = ip;
        }
    }
}
