/*
 * Stores today's visit reply as given: data carries the list of visit rows, a separate total and
 * the per-area map as raw text. None of these values is derived from another, and the bean parses
 * nothing; reading code must decode topKMap itself and split each "count_percent" value on its
 * underscore.
 */
package com.jallatix.accessstatistics.model;

import java.io.Serializable;
import java.util.List;

/**
 * Today's visits: each visit's details, the total and the visitors per area (topKMap, JSON text mapping an area to "count_percent"). code 0 means success.
 */
public class TodayDetailBean {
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
        private List<EntryDetailsBean> entryDetails;
        /**
         * Set on its own and never checked against entryDetails, so it can differ from the list's
         * size.
         */
        private int totalNum;
        /**
         * Kept as unparsed JSON text; it is null until set, and an empty string is not a valid
         * map.
         */
        private String topKMap;

        public List<EntryDetailsBean> getEntryDetails() {
            return entryDetails;
        }

        public void setEntryDetails(List<EntryDetailsBean> entryDetails) {
            this.entryDetails = entryDetails;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getTopKMap() {
            return topKMap;
        }

        public void setTopKMap(String topKMap) {
            this.topKMap = topKMap;
        }

        /**
         * Only the visit rows are Serializable, and all four of their fields are Strings, so
         * default serialization covers a row; the enclosing beans are not Serializable.
         */
        public static class EntryDetailsBean implements Serializable {
            private String url;
            private String time;
            private String ip;
            private String address;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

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
        }
    }
}
