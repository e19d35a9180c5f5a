/*
 * Holds one page of express orders. list carries the order rows, count is an int total, and
 * percentage and todayCount are two figures kept as strings. Each order row, ListBean, is a flat
 * set of mostly string fields with getters and setters and no logic. These cover the order's ids
 * and status, prices and weight, sender and receiver details, address parts, create time and a
 * check flag. pickup.NearestBoothBean extends ListBean without adding fields, so the distance list
 * adapter reads these same getters for its rows.
 */
package com.jallatix.express.models;

import java.io.Serializable;
import java.util.List;

public class express implements Serializable {
    /**
     * Null until set; the getter returns this list itself, so edits through it change this object.
     */
    private List<ListBean> list;
    /**
     * A separate int from list, never derived from list.size(), so a page of 10 rows can come with
     * a count of 57.
     */
    private int count;
    /**
     * Kept as strings, not numbers; nothing here parses them, so whatever format was set reaches
     * the caller unchanged.
     */
    private String percentage;
    private String todayCount;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(String todayCount) {
        this.todayCount = todayCount;
    }

    /**
     * Implements Serializable like the outer class, so a whole express page, rows included, can go
     * through Java serialization; pickup.NearestBoothBean gets this through inheritance.
     */
    public static class ListBean implements Serializable {
        /**
         * The only int among the order identifiers; orderId below is a separate string, and the
         * distance list shows this id after its label.
         */
        private int id;
        /**
         * The distance list adapter compares this string with "0" to show the submit button; null
         * or any other value hides it.
         */
        private String status;
        /**
         * fee, weight and expressPrice are strings, so a caller must parse them before any
         * arithmetic.
         */
        private String fee;
        private String trackingNo;
        private String expessCompany;
        private String weight;
        private String vip;
        private String sendCount;
        private String shopCustomer;
        private String shopCustomerTel;
        private String expressPrice;
        private String picUrl;
        /**
         * The distance list shows senderAddress in its receive field and remark in its address
         * field.
         */
        private String senderAddress;
        private String country;
        private String remark;
        private String marketDoor;
        private String marketStreet;
        private String address;
        private String receiveName;
        private String mobile;
        /**
         * A string, not a date; the distance list reads it with the pattern yyyyMMddHHmmss before
         * showing it.
         */
        private String createTime;
        private String telAppoint;
        private String commodity;
        /**
         * status above and state here are separate fields; state sits with city and district among
         * the address parts.
         */
        private String state;
        private String city;
        private String district;
        /**
         * customerName and customerMobile are separate from receiveName and mobile and from
         * shopCustomer and shopCustomerTel; nothing here copies between them.
         */
        private String customerName;
        private String customerMobile;
        private String orderId;
        /**
         * A boolean that starts false and changes only through setIsCheck.
         */
        private boolean check;
        private String payType;
        private String speed;
        private String companyScore;
        private String phone;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getTrackingNo() {
            return trackingNo;
        }

        public void setTrackingNo(String trackingNo) {
            this.trackingNo = trackingNo;
        }

        public String getExpessCompany() {
            return expessCompany;
        }

        public void setExpessCompany(String expessCompany) {
            this.expessCompany = expessCompany;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getSendCount() {
            return sendCount;
        }

        public void setSendCount(String sendCount) {
            this.sendCount = sendCount;
        }

        public String getShopCustomer() {
            return shopCustomer;
        }

        public void setShopCustomer(String shopCustomer) {
            this.shopCustomer = shopCustomer;
        }

        public String getShopCustomerTel() {
            return shopCustomerTel;
        }

        public void setShopCustomerTel(String shopCustomerTel) {
            this.shopCustomerTel = shopCustomerTel;
        }

        public String getExpressPrice() {
            return expressPrice;
        }

        public void setExpressPrice(String expressPrice) {
            this.expressPrice = expressPrice;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getSenderAddress() {
            return senderAddress;
        }

        public void setSenderAddress(String senderAddress) {
            this.senderAddress = senderAddress;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getMarketDoor() {
            return marketDoor;
        }

        public void setMarketDoor(String marketDoor) {
            this.marketDoor = marketDoor;
        }

        public String getMarketStreet() {
            return marketStreet;
        }

        public void setMarketStreet(String marketStreet) {
            this.marketStreet = marketStreet;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTelAppoint() {
            return telAppoint;
        }

        public void setTelAppoint(String telAppoint) {
            this.telAppoint = telAppoint;
        }

        public String getCommodity() {
            return commodity;
        }

        public void setCommodity(String commodity) {
            this.commodity = commodity;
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

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerMobile() {
            return customerMobile;
        }

        public void setCustomerMobile(String customerMobile) {
            this.customerMobile = customerMobile;
        }

        /**
         * Text, unlike the int id, so leading zeros or letters stay as given.
         */
        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Returns the check field; the matching setter is named setIsCheck, so callers must use
         * that name to change it.
         */
        public boolean isCheck() {
            return check;
        }

        public void setIsCheck(boolean check) {
            this.check = check;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getCompanyScore() {
            return companyScore;
        }

        public void setCompanyScore(String companyScore) {
            this.companyScore = companyScore;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
