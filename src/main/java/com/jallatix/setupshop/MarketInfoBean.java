/*
 * Holds a reply of a code, a message and a list of entries, each pairing a value string with a
 * subMarket string. The list is null until set, and getData returns the list itself, not a copy.
 */
package com.jallatix.setupshop;

import java.util.List;

public class MarketInfoBean {
    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String value;
        private String subMarket;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }
    }
}
