package com.jallatix.goodsstore.model;

import java.util.Map;

/**
 * A shop's areas that it does not sell to (region id to region name) and whether it may charge
 * freight per piece.
 */
public class NonSaleRegionsBean {
    private int code;
    private String message;
    private Map<String, String> shopProhibitedAreas;
    private boolean perPieceAuth;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getShopProhibitedAreas() {
        return shopProhibitedAreas;
    }

    public void setShopProhibitedAreas(Map<String, String> shopProhibitedAreas) {
        this.shopProhibitedAreas = shopProhibitedAreas;
    }

    public boolean isPerPieceAuth() {
        return perPieceAuth;
    }

    public void setPerPieceAuth(boolean perPieceAuth) {
        this.perPieceAuth = perPieceAuth;
    }
}
