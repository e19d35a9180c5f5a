/*
 * Pairs a continent name with a list of CountryCommentBean.DataBean.RecommendListBean entries, the
 * same element type that AllZhouBean uses for intlineAreaList.
 */
package com.jallatix.guoji.bean;

import java.util.List;

public class ZhouCountryBean {

    private String continentName;
    private List<CountryCommentBean.DataBean.RecommendListBean> countryList;

    public String getContinentName() {
        return continentName;
    }

    public void setContinentName(String continentName) {
        this.continentName = continentName;
    }

    public List<CountryCommentBean.DataBean.RecommendListBean> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<CountryCommentBean.DataBean.RecommendListBean> countryList) {
        this.countryList = countryList;
    }

}
