/*
 * Holds one address record: receiver, contact numbers, region names and ids, address lines, a
 * default flag and timestamps. It also holds three lists of AreaListBean. Several String getters
 * swap a null or empty value for a default and store it, so a read can change the bean. Text
 * fields become "", mobile falls back to phone, phone falls back to "86", and a null defaultFlag
 * becomes "0". The list getters create and keep an empty ArrayList on first read, so callers can
 * add to the list they get back. CityListBean, StateListBean and DistrictListBean copy
 * AreaListBean's fields without check and with plain accessors.
 */
package com.jallatix.address;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AreaListEditBean {

    private int aid;
    private String userId;
    private String receiveName;
    private String mobile;
    private String phone;
    private String country;
    private String state;
    private String city;
    private String district;
    /**
     * The id fields and several later ones are typed Object, so they hold whatever value is set,
     * unconverted, and callers must cast what they read.
     */
    private Object countryid;
    private Object stateid;
    private Object cityid;
    private Object districtid;
    private String address;
    private Object zipCode;
    private String defaultFlag;
    /**
     * A primitive long, so it reads 0 until it is set, never null, unlike updateTime.
     */
    private long createTime;
    private Object updateTime;
    private Object address2;
    private Object enstate;
    private Object encity;
    private Object all;
    private Object jsonAll;

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReceiveName() {
        // TextUtils.isEmpty is true for both null and "", so a null field is replaced by "" and
        // kept; this getter never returns null. getState, getCity, getDistrict and getAddress use
        // the same pattern.
        if (TextUtils.isEmpty(receiveName)) {
            receiveName = "";
        }
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getMobile() {
        // An empty mobile takes getPhone()'s value and keeps it. For example, with mobile and
        // phone both null, one call sets phone to "86" and then mobile to "86". A later setPhone
        // does not reach mobile, because the value has already been copied into it.
        if (TextUtils.isEmpty(mobile)) {
            mobile = getPhone();
        }
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        // An empty phone is set to "86" and stored, so getMobile's fallback always yields a
        // non-empty string.
        if (TextUtils.isEmpty(phone)) {
            phone = "86";
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        if (TextUtils.isEmpty(state)) {
            state = "";
        }
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        if (TextUtils.isEmpty(city)) {
            city = "";
        }
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        if (TextUtils.isEmpty(district)) {
            district = "";
        }
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public Object getCountryid() {
        return countryid;
    }

    public void setCountryid(Object countryid) {
        this.countryid = countryid;
    }

    public Object getStateid() {
        return stateid;
    }

    public void setStateid(Object stateid) {
        this.stateid = stateid;
    }

    public Object getCityid() {
        return cityid;
    }

    public void setCityid(Object cityid) {
        this.cityid = cityid;
    }

    public Object getDistrictid() {
        return districtid;
    }

    public void setDistrictid(Object districtid) {
        this.districtid = districtid;
    }

    public String getAddress() {
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Object getZipCode() {
        return zipCode;
    }

    public void setZipCode(Object zipCode) {
        this.zipCode = zipCode;
    }

    public String getDefaultFlag() {
        // Only null is replaced here, not "". A flag set to "" through setDefaultFlag comes back
        // as "", unlike the isEmpty checks in the other getters.
        if (defaultFlag == null) {
            defaultFlag = "0";
        }
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public Object getAddress2() {
        return address2;
    }

    public void setAddress2(Object address2) {
        this.address2 = address2;
    }

    public Object getEnstate() {
        return enstate;
    }

    public void setEnstate(Object enstate) {
        this.enstate = enstate;
    }

    public Object getEncity() {
        return encity;
    }

    public void setEncity(Object encity) {
        this.encity = encity;
    }

    public Object getAll() {
        return all;
    }

    public void setAll(Object all) {
        this.all = all;
    }

    public Object getJsonAll() {
        return jsonAll;
    }

    public void setJsonAll(Object jsonAll) {
        this.jsonAll = jsonAll;
    }


    /**
     * Starts null. getStateList creates it lazily, so callers never see null from the getter.
     */
    private List<AreaListBean> stateList;

    public List<AreaListBean> getStateList() {
        // The new list is kept in the field, so the returned list is the bean's own. Adding to it
        // changes this bean, and after setStateList(null) the next read makes a fresh empty list.
        // cityList and districtList behave the same way.
        if (stateList == null) {
            stateList = new ArrayList<>();
        }
        return stateList;
    }

    /**
     * Stores the given list object itself, so later changes through the caller's reference show up
     * here as well.
     */
    public void setStateList(List<AreaListBean> stateList) {
        this.stateList = stateList;
    }

    private List<AreaListBean> cityList;

    public List<AreaListBean> getCityList() {
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        return cityList;
    }

    public void setCityList(List<AreaListBean> cityList) {
        this.cityList = cityList;

    }

    private List<AreaListBean> districtList;

    public List<AreaListBean> getDistrictList() {
        if (districtList == null) {
            districtList = new ArrayList<>();
        }
        return districtList;
    }

    public void setDistrictList(List<AreaListBean> districtList) {
        this.districtList = districtList;
    }

    /**
     * None of these plain accessors substitutes a value, so getChaname and getEnname may return
     * null, unlike AreaListBean.
     */
    public static class CityListBean {

        private int areaid;
        private int arealev;
        private String chaname;
        private String enname;
        private Object marketCode;
        private int parentarea;

        public int getAreaid() {
            return areaid;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public int getArealev() {
            return arealev;
        }

        public void setArealev(int arealev) {
            this.arealev = arealev;
        }

        public String getChaname() {
            return chaname;
        }

        public void setChaname(String chaname) {
            this.chaname = chaname;
        }

        public String getEnname() {
            return enname;
        }

        public void setEnname(String enname) {
            this.enname = enname;
        }

        public Object getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(Object marketCode) {
            this.marketCode = marketCode;
        }

        public int getParentarea() {
            return parentarea;
        }

        public void setParentarea(int parentarea) {
            this.parentarea = parentarea;
        }
    }

    /**
     * Same fields and plain accessors as CityListBean, so any null read here comes straight from
     * the field.
     */
    public static class StateListBean {

        private int areaid;
        private int arealev;
        private String chaname;
        private String enname;
        private Object marketCode;
        private int parentarea;

        public int getAreaid() {
            return areaid;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public int getArealev() {
            return arealev;
        }

        public void setArealev(int arealev) {
            this.arealev = arealev;
        }

        public String getChaname() {
            return chaname;
        }

        public void setChaname(String chaname) {
            this.chaname = chaname;
        }

        public String getEnname() {
            return enname;
        }

        public void setEnname(String enname) {
            this.enname = enname;
        }

        public Object getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(Object marketCode) {
            this.marketCode = marketCode;
        }

        public int getParentarea() {
            return parentarea;
        }

        public void setParentarea(int parentarea) {
            this.parentarea = parentarea;
        }
    }

    /**
     * Same shape as CityListBean and StateListBean. Each of these types is independent of the
     * lists above, which hold AreaListBean.
     */
    public static class DistrictListBean {

        private int areaid;
        private int arealev;
        private String chaname;
        private String enname;
        private Object marketCode;
        private int parentarea;

        public int getAreaid() {
            return areaid;
        }

        public void setAreaid(int areaid) {
            this.areaid = areaid;
        }

        public int getArealev() {
            return arealev;
        }

        public void setArealev(int arealev) {
            this.arealev = arealev;
        }

        public String getChaname() {
            return chaname;
        }

        public void setChaname(String chaname) {
            this.chaname = chaname;
        }

        public String getEnname() {
            return enname;
        }

        public void setEnname(String enname) {
            this.enname = enname;
        }

        public Object getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(Object marketCode) {
            this.marketCode = marketCode;
        }

        public int getParentarea() {
            return parentarea;
        }

        public void setParentarea(int parentarea) {
            this.parentarea = parentarea;
        }
    }
}
