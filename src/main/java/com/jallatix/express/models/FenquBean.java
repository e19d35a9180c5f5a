/*
 * Holds a response with an int code and a data object carrying two lists of strings, listMarket
 * and subfloor. Unlike the other responses with a code, it has no message field.
 */
package com.jallatix.express.models;

import java.io.Serializable;
import java.util.List;

public class FenquBean implements Serializable {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The two lists are set separately and never matched by index or length here.
         */
        private List<String> listMarket;
        private List<String> subfloor;

        public List<String> getListMarket() {
            return listMarket;
        }

        public void setListMarket(List<String> listMarket) {
            this.listMarket = listMarket;
        }

        public List<String> getSubfloor() {
            return subfloor;
        }

        public void setSubfloor(List<String> subfloor) {
            this.subfloor = subfloor;
        }

        public static class ListMarketBean implements Serializable {
        }
    }
}
