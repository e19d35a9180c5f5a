/*
 * Holds one market booth's descriptive data as plain string properties behind getters and setters,
 * and implements Serializable so a whole booth can be passed around as one object. The latitude
 * and longitude getters read the gd-prefixed coordinate fields, so those fields are the coordinate
 * source that readers see.
 */
package com.jallatix.enyiwugou.Model;

import java.io.Serializable;

/**
 * Every field is a String with no default, so each getter returns null until its setter runs;
 * nothing is parsed, checked or trimmed on the way in or out.
 */
public class shopbooth implements Serializable {
    private String storeAddress;
    private String subfloor;
    private String subindustry;
    private String bootharea;
    private String boothmodel;
    private String boothmodelAB;
    private String boothno;
    /**
     * Coordinates are kept as text, so any caller needing numbers has to parse them and deal with
     * null or malformed values itself.
     */
    private String latitude;
    private String longitude;
    /**
     * This pair supplies the values returned by getLatitude and getLongitude as well as by their
     * own getters.
     */
    private String gdlatitude;
    private String gdlongitude;
    private String marketdoor;
    private String marketstreet;
    private String subindustrystr;
    private String submarket;
    private String submarketstr;
    private String marketstr;

    /**
     * Returns the gdlatitude value rather than a field of its own, so setGdlatitude decides the
     * result; e.g. after setLatitude("1") and setGdlatitude("2") this returns "2".
     */
    public String getLatitude() {
        return getGdlatitude();
    }

    public String getGdlatitude() {
        return gdlatitude;
    }

    public void setGdlatitude(String gdlatitude) {
        this.gdlatitude = gdlatitude;
    }

    public String getGdlongitude() {
        return gdlongitude;
    }

    public void setGdlongitude(String gdlongitude) {
        this.gdlongitude = gdlongitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    /**
     * Same routing as getLatitude: the result comes from gdlongitude, so that field must be set
     * for this to be non-null.
     */
    public String getLongitude() {
        return getGdlongitude();
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMarketstr() {
        return marketstr;
    }

    public void setMarketstr(String marketstr) {
        this.marketstr = marketstr;
    }

    public String getBootharea() {
        return bootharea;
    }

    public void setBootharea(String bootharea) {
        this.bootharea = bootharea;
    }

    public String getBoothmodel() {
        return boothmodel;
    }

    public void setBoothmodel(String boothmodel) {
        this.boothmodel = boothmodel;
    }

    public String getBoothmodelAB() {
        return boothmodelAB;
    }

    public void setBoothmodelAB(String boothmodelAB) {
        this.boothmodelAB = boothmodelAB;
    }

    public String getBoothno() {
        return boothno;
    }

    public void setBoothno(String boothno) {
        this.boothno = boothno;
    }

    public String getMarketdoor() {
        return marketdoor;
    }

    public void setMarketdoor(String marketdoor) {
        this.marketdoor = marketdoor;
    }

    public String getMarketstreet() {
        return marketstreet;
    }

    public void setMarketstreet(String marketstreet) {
        this.marketstreet = marketstreet;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getSubfloor() {
        return subfloor;
    }

    public void setSubfloor(String subfloor) {
        this.subfloor = subfloor;
    }

    public String getSubindustry() {
        return subindustry;
    }

    public void setSubindustry(String subindustry) {
        this.subindustry = subindustry;
    }

    public String getSubindustrystr() {
        return subindustrystr;
    }

    public void setSubindustrystr(String subindustrystr) {
        this.subindustrystr = subindustrystr;
    }

    public String getSubmarket() {
        return submarket;
    }

    public void setSubmarket(String submarket) {
        this.submarket = submarket;
    }

    public String getSubmarketstr() {
        return submarketstr;
    }

    public void setSubmarketstr(String submarketstr) {
        this.submarketstr = submarketstr;
    }
}
