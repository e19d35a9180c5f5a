/*
 * Models a response made of an int code and a data object holding a list of continents. Each
 * continent has a name and a list of CountryCommentBean.DataBean.RecommendListBean entries. Every
 * class is plain fields with getter and setter pairs and no logic, the bean shape that JSON
 * binders such as fastjson fill.
 */
package com.jallatix.guoji.bean;

import java.util.List;

public class AllZhouBean {
    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Holds continentCountrysList, which stays null until set.
     */
    public static class DataBean {
        private List<ContinentCountrysListBean> continentCountrysList;

        public List<ContinentCountrysListBean> getContinentCountrysList() {
            return continentCountrysList;
        }

        public void setContinentCountrysList(List<ContinentCountrysListBean> continentCountrysList) {
            this.continentCountrysList = continentCountrysList;
        }

        /**
         * One continent: its name in continentNameA and its entries in intlineAreaList, which
         * reuse the element type from CountryCommentBean.
         */
        public static class ContinentCountrysListBean {
            private String continentNameA;
            private List<CountryCommentBean.DataBean.RecommendListBean> intlineAreaList;

            public String getContinentNameA() {
                return continentNameA;
            }

            public void setContinentNameA(String continentNameA) {
                this.continentNameA = continentNameA;
            }

            public List<CountryCommentBean.DataBean.RecommendListBean> getIntlineAreaList() {
                return intlineAreaList;
            }

            public void setIntlineAreaList(List<CountryCommentBean.DataBean.RecommendListBean> intlineAreaList) {
                this.intlineAreaList = intlineAreaList;
            }
        }
    }
}
