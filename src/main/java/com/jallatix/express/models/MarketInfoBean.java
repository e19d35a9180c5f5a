/*
 * Carries the description of one sub-market as a plain mutable bean: image, industry code and
 * name, numeric market code, floor, market name, sort number and sub-market label. No getter adds
 * a default, so strings that were never set read as null and numbers read as 0.
 */
package com.jallatix.express.models;

/**
 *
 * Description: 所有的子市场信息
 */
public class MarketInfoBean {

    private String img;
    private String industryCode;
    private String industryName;
    /**
     * Kept as an int, so a bean whose code was never set reports 0 and cannot be told apart from a
     * real code of 0.
     */
    private int marketCode;
    private String marketFloor;
    private String marketName;
    /**
     * Only stored here; any ordering by it is left to whoever reads these beans.
     */
    private int sortNum;
    private String subMarket;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIndustryCode() {
        return industryCode;
    }

    public void setIndustryCode(String industryCode) {
        this.industryCode = industryCode;
    }

    public int getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(int marketCode) {
        this.marketCode = marketCode;
    }

    public String getMarketFloor() {
        return marketFloor;
    }

    public void setMarketFloor(String marketFloor) {
        this.marketFloor = marketFloor;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getSubMarket() {
        return subMarket;
    }

    public void setSubMarket(String subMarket) {
        this.subMarket = subMarket;
    }


}
