/*
 * Holds the country list an inquiry can ship to: one list of entries, each pairing a numeric
 * areaid with enname as text.
 */
package com.jallatix.enyiwugou.Model;

import java.util.List;

/**
 * Countries an inquiry can be shipped to.
 */
public class CountryBean {
    /**
     * Stays null until it is set.
     */
    private List<CountryListBean> countryList;

    public List<CountryListBean> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<CountryListBean> countryList) {
        this.countryList = countryList;
    }

    /**
     * One country entry. areaid is an int key, and enname is a String.
     */
    public static class CountryListBean {
        private int areaid;
        private String enname;

        public int getAreaid() {
            return areaid;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public String getEnname() {
            return enname;
        }

        public void setEnname(String enname) {
            this.enname = enname;
        }
    }
}
