package com.jallatix.guoji.bean;

import java.util.List;

/**
 * Countries that have international lines.
 */
public class LineCountrysBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<LineCountryListBean> lineCountryList;

        public List<LineCountryListBean> getLineCountryList() {
            return lineCountryList;
        }

        public void setLineCountryList(List<LineCountryListBean> lineCountryList) {
            this.lineCountryList = lineCountryList;
        }

        public static class LineCountryListBean {
            private String countryName;

            public String getCountryName() {
                return countryName;
            }

            public void setCountryName(String countryName) {
                this.countryName = countryName;
            }
        }
    }
}
