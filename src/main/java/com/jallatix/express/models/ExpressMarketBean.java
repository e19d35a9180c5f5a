/*
 * Holds a response whose data is a list of value and name string pairs, alongside a message and an
 * int code; the class only stores and returns them, and data stays null until set.
 */
package com.jallatix.express.models;

import java.io.Serializable;
import java.util.List;

public class ExpressMarketBean implements Serializable {
    private List<DataBean> data;
    private String message;
    private int code;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class DataBean implements Serializable {
        /**
         * value and name are independent strings; nothing here ties one to the other.
         */
        private String value;
        private String name;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
