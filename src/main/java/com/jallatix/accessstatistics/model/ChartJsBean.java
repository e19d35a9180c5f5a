/*
 * Holds a list of named series, each a list of Integer values, with no logic; both lists stay null
 * until set, and the getters hand back the stored list itself.
 */
package com.jallatix.accessstatistics.model;

import java.util.List;

public class ChartJsBean {
    private List<SeriesBean> series;

    public List<SeriesBean> getSeries() {
        return series;
    }

    public void setSeries(List<SeriesBean> series) {
        this.series = series;
    }

    public static class SeriesBean {
        private String name;
        /**
         * Boxed Integer elements may be null, and unboxing a null one throws NullPointerException.
         */
        private List<Integer> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Integer> getData() {
            return data;
        }

        public void setData(List<Integer> data) {
            this.data = data;
        }
    }
}
