/*
 * Models a sender address response: a status code and message, a default address, a list of
 * addresses and a set of reg-prefixed text fields. The reg getters normalize missing values on
 * read and store the result, so repeated reads agree and none of them returns null. getList
 * likewise creates and keeps an empty list. The default address and the nested beans' plain
 * getters return whatever was set.
 */
package com.jallatix.express.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class senderAddress implements Serializable {

    /**
     * Returned as set, so it is null when the response had no default address.
     */
    private DefaultBean defaultAddress;
    private String message;
    /**
     * Primitive, so an unset code reads as 0.
     */
    private int code;

    public String getRegMarketStreet() {
        // Null and the text "null" both become ""; regName, regMarket, regBoorhNo and regDoor
        // follow the same rule.
        if (regMarketStreet == null || regMarketStreet.equals("null")) {
            regMarketStreet = "";
        }
        return regMarketStreet;
    }

    public void setRegMarketStreet(String regMarketStreet) {
        this.regMarketStreet = regMarketStreet;
    }

    private String regMarketStreet;

    public String getRegName() {
        if (regName == null || regName.equals("null")) {
            regName = "";
        }
        return regName;
    }

    public void setRegName(String regName) {
        this.regName = regName;
    }

    public String getRegMarket() {
        if (regMarket == null || regMarket.equals("null")) {
            regMarket = "";
        }
        return regMarket;
    }

    public void setRegMarket(String regMarket) {
        this.regMarket = regMarket;
    }

    private String regName;

    public String getRegBoorhNo() {
        if (regBoorhNo == null || regBoorhNo.equals("null")) {
            regBoorhNo = "";
        }
        return regBoorhNo;
    }

    public void setRegBoorhNo(String regBoorhNo) {
        this.regBoorhNo = regBoorhNo;
    }

    private String regMarket;

    public String getRegSubfloor() {
        // The one reg field with a visible placeholder: null or "null" read as "未知楼层" instead of
        // "".
        if (regSubfloor == null || regSubfloor.equals("null")) {
            regSubfloor = "未知楼层";
        }
        return regSubfloor;
    }

    public void setRegSubfloor(String regSubfloor) {
        this.regSubfloor = regSubfloor;
    }

    private String regBoorhNo;

    public String getRegMobile() {
        // Only null is replaced here, so the text "null" would be returned as is.
        if (regMobile == null) {
            regMobile = "";
        }
        return regMobile;
    }

    public void setRegMobile(String regMobile) {
        this.regMobile = regMobile;
    }

    private String regSubfloor;

    public String getRegDoor() {
        if (regDoor == null || regDoor.equals("null")) {
            regDoor = "";
        }
        return regDoor;
    }

    public void setRegDoor(String regDoor) {
        this.regDoor = regDoor;
    }

    private String regMobile;

    private String regDoor;
    private List<ListBean> list;


    public String getMessage() {
        // Returned raw, so it may be null when the response carried no message.
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DefaultBean getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(DefaultBean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public List<ListBean> getList() {
        // A missing list is replaced by a new empty ArrayList that is stored. Items a caller adds
        // to the returned list are then seen by later calls.
        if (list == null) {
            list = new ArrayList<ListBean>();
        }

        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Same fields as ListBean, but every getter returns its field unchanged, so null values reach
     * the caller.
     */
    public static class DefaultBean implements Serializable {

        private int id;
        private String userId;
        private String name;
        private String mobile;
        private String type;
        private String submarket;
        private String floor;
        private String boothNo;

        public String getSubmarketName() {
            return submarketName;
        }

        public void setSubmarketName(String submarketName) {
            this.submarketName = submarketName;
        }

        private String submarketName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubmarket() {
            return submarket;
        }

        public void setSubmarket(String submarket) {
            this.submarket = submarket;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }
    }

    /**
     * One saved address entry; unlike DefaultBean, type, submarket and floor get defaults on read,
     * while the remaining getters return raw values.
     */
    public static class ListBean implements Serializable {

        private int id;
        private String userId;
        private String name;
        private String mobile;
        private String type;
        private String submarket;
        private String floor;
        private String boothNo;

        public String getSubmarketName() {
            return submarketName;
        }

        public void setSubmarketName(String submarketName) {
            this.submarketName = submarketName;
        }

        private String submarketName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getType() {
            // A missing type reads as "1" and is stored.
            if (type == null) {
                type = "1";
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubmarket() {
            // Null becomes ""; getFloor below follows the same rule.
            if (submarket == null) {
                submarket = "";
            }
            return submarket;
        }

        public void setSubmarket(String submarket) {
            this.submarket = submarket;
        }

        public String getFloor() {
            if (floor == null) {
                floor = "";
            }
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        /**
         * Returned raw, so unlike submarket and floor, a missing booth number stays null.
         */
        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }
    }
}
