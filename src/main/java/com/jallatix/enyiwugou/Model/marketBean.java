/*
 * Holds a market page response: the market's code and English name, a page language string, and
 * the list of industries in that market. The nested classes are static, so each can be created on
 * its own. All fields start null, or 0 for the floor, until set.
 */
package com.jallatix.enyiwugou.Model;

import java.util.List;

public class marketBean {

    private MarketBean market;
    private String pageLanguage;
    private List<MarketIndustryListBean> marketIndustryList;

    public MarketBean getMarket() {
        return market;
    }

    public void setMarket(MarketBean market) {
        this.market = market;
    }

    public String getPageLanguage() {
        return pageLanguage;
    }

    public void setPageLanguage(String pageLanguage) {
        this.pageLanguage = pageLanguage;
    }

    public List<MarketIndustryListBean> getMarketIndustryList() {
        return marketIndustryList;
    }

    public void setMarketIndustryList(List<MarketIndustryListBean> marketIndustryList) {
        this.marketIndustryList = marketIndustryList;
    }

    public static class MarketBean {
        private String marketCode;
        private String marketEnName;

        public String getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(String marketCode) {
            this.marketCode = marketCode;
        }

        public String getMarketEnName() {
            return marketEnName;
        }

        public void setMarketEnName(String marketEnName) {
            this.marketEnName = marketEnName;
        }
    }

    public static class MarketIndustryListBean {
        private String marketCode;
        private String industryCode;
        private String industryName;
        /**
         * The floor is an int here but a String in industry. Copying an entry into an industry
         * needs a conversion such as String.valueOf.
         */
        private int marketFloor;

        public String getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(String marketCode) {
            this.marketCode = marketCode;
        }

        public String getIndustryCode() {
            return industryCode;
        }

        public void setIndustryCode(String industryCode) {
            this.industryCode = industryCode;
        }

        public String getIndustryName() {
            return industryName;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public int getMarketFloor() {
            return marketFloor;
        }

        public void setMarketFloor(int marketFloor) {
            this.marketFloor = marketFloor;
        }
    }
}
