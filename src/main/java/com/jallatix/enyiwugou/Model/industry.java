/*
 * Describes one industry within a market by four string codes and names. The fragment's shop query
 * reads the market code, industry code and floor from it. It is Serializable, so it can be carried
 * in an Intent extra or a Bundle.
 */
package com.jallatix.enyiwugou.Model;

import java.io.Serializable;

public class industry implements Serializable {
    private String industryCode;
    private String industryName;
    private String marketCode;
    private String marketFloor;

    /**
     * All four values are set at construction, and this is the only constructor.
     */
    public industry(String industryCode, String industryName, String marketCode, String marketFloor) {
        this.industryCode = industryCode;
        this.industryName = industryName;
        this.marketCode = marketCode;
        this.marketFloor = marketFloor;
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

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getMarketFloor() {
        return marketFloor;
    }

    public void setMarketFloor(String marketFloor) {
        this.marketFloor = marketFloor;
    }
}
