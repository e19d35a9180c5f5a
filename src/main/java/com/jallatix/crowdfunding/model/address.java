/*
 * Stores one address record as eleven strings and one boolean, each with a plain getter and
 * setter. Nothing is parsed, trimmed or checked, so every string reads null until its setter runs.
 * Implementing Serializable lets a whole record be written out in one piece, for example as an
 * Intent extra.
 */
package com.jallatix.crowdfunding.model;

import java.io.Serializable;

/** A delivery address of the user's address book (also the shop's return addresses, shopAddressFlag "2"); defaultFlag "1" marks the default one, all is the whole area line, isSelect is the list's own choice mark. */
public class address implements Serializable {
    private String aid;
    private String receiveName;
    private String mobile;
    private String phone;
    private String state;
    private String city;
    private String district;
    private String address;
    /**
     * all is a field of its own, not built from state, city, district and address here, so nothing
     * keeps it in step when those change.
     */
    private String all;
    private String defaultFlag;
    private String shopAddressFlag;
    /**
     * isSelect starts false and is not transient, so a serialized copy carries the current
     * selection mark with it.
     */
    private boolean isSelect;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getShopAddressFlag() {
        return shopAddressFlag;
    }

    public void setShopAddressFlag(String shopAddressFlag) {
        this.shopAddressFlag = shopAddressFlag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Under the JavaBeans naming rules the getter isSelect describes a property called select,
     * while this setter describes one called isSelect, so the two do not form a single standard
     * property pair.
     */
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
