package com.jallatix.enyiwugou.Model;

/**
 * One market of the English site: its code and English name.
 */
public class market {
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
