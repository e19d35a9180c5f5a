package com.jallatix.enyiwugou.Model;

import java.util.List;

/**
 * The industries of one market (read from that market's cache file), each with its floor.
 */
public class marketIndustryList {
    private List<industry> marketIndustryList;

    public List<industry> getMarketIndustryList() {
        return marketIndustryList;
    }

    public void setMarketIndustryList(List<industry> marketIndustryList) {
        this.marketIndustryList = marketIndustryList;
    }
}
