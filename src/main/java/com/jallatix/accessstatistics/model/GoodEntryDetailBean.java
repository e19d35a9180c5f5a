/*
 * A response holder in three levels: a status code and msg, then data, whose entryDetail list
 * holds one EntryDetailBean per visit. Every reference stays null until its setter runs, so a
 * reader must check data and entryDetail before walking the list. The getters return the stored
 * objects, not copies.
 */
package com.jallatix.accessstatistics.model;

import java.util.List;

/**
 * The single visits of one product: when, from which ip and place, and the page they came from. code 0 means success.
 */
public class GoodEntryDetailBean {
    /**
     * A primitive int, so left unset it stays 0, the same value the class comment gives for
     * success.
     */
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
         * May be null or empty; both mean there are no visits to show.
         */
        private List<EntryDetailBean> entryDetail;

        public List<EntryDetailBean> getEntryDetail() {
            return entryDetail;
        }

        public void setEntryDetail(List<EntryDetailBean> entryDetail) {
            this.entryDetail = entryDetail;
        }

        /**
         * All four fields are text as received; time is not parsed into a date here.
         */
        public static class EntryDetailBean {
            private String time;
            private String ip;
            private String address;
            private String referer;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getIp() {
                return ip;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getReferer() {
                return referer;
            }

            public void setReferer(String referer) {
                this.referer = referer;
            }
        }
    }
}
