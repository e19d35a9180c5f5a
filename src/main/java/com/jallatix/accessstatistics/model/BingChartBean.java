package com.jallatix.accessstatistics.model;

import java.util.List;

/**
 * One slice of a pie chart, handed as JSON to the page's bingFunction: a name and its value.
 */
public class BingChartBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
