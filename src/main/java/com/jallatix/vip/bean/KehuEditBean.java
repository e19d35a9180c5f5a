/*
 * Groups the data for editing one VIP customer. The top level holds a status code, a message and a
 * data block. The data block holds the customer's details, a list of levels, an area block with
 * two lists, and a list of addresses. Each class only stores and returns references, and no method
 * checks, copies or links values across classes.
 */
package com.jallatix.vip.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A VIP customer for editing: the customer, the levels to choose from, the area lists and the addresses.
 */
public class KehuEditBean implements Serializable {
    private int code;
    private String message;
    /**
     * data is null until set, so a caller of getData().getCustomer() must handle null at either
     * step.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private CustomerBean customer;
        /**
         * The list is returned as stored, so it is shared with the caller.
         */
        private List<ListLevelBean> listLevel;
        private OaBean oa;
        private List<VipAddressListBean> vipAddressList;

        public CustomerBean getCustomer() {
            return customer;
        }

        public void setCustomer(CustomerBean customer) {
            this.customer = customer;
        }

        public List<ListLevelBean> getListLevel() {
            return listLevel;
        }

        public void setListLevel(List<ListLevelBean> listLevel) {
            this.listLevel = listLevel;
        }

        public OaBean getOa() {
            return oa;
        }

        public void setOa(OaBean oa) {
            this.oa = oa;
        }

        public List<VipAddressListBean> getVipAddressList() {
            return vipAddressList;
        }

        public void setVipAddressList(List<VipAddressListBean> vipAddressList) {
            this.vipAddressList = vipAddressList;
        }

        /**
         * levelId is an int, so it reads 0 when never set. That cannot be told apart from a level
         * whose id is 0.
         */
        public static class CustomerBean implements Serializable {
            private String buyerUserId;
            private String buyerUserName;
            private String buyerRemarkName;
            private String buyerMobile;
            private String buyerRemark;
            private int levelId;

            public String getBuyerUserId() {
                return buyerUserId;
            }

            public void setBuyerUserId(String buyerUserId) {
                this.buyerUserId = buyerUserId;
            }

            public String getBuyerUserName() {
                return buyerUserName;
            }

            public void setBuyerUserName(String buyerUserName) {
                this.buyerUserName = buyerUserName;
            }

            public String getBuyerRemarkName() {
                return buyerRemarkName;
            }

            public void setBuyerRemarkName(String buyerRemarkName) {
                this.buyerRemarkName = buyerRemarkName;
            }

            public String getBuyerMobile() {
                return buyerMobile;
            }

            public void setBuyerMobile(String buyerMobile) {
                this.buyerMobile = buyerMobile;
            }

            public String getBuyerRemark() {
                return buyerRemark;
            }

            public void setBuyerRemark(String buyerRemark) {
                this.buyerRemark = buyerRemark;
            }

            public int getLevelId() {
                return levelId;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }
        }

        /**
         * check has a setter, and nothing here keeps it in step with the customer's levelId or
         * with the other entries. More than one entry may therefore be true.
         */
        public static class ListLevelBean implements Serializable {
            private int levelId;
            private String levelName;
            private boolean check;

            public int getLevelId() {
                return levelId;
            }

            public void setLevelId(int levelId) {
                this.levelId = levelId;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }

        /**
         * Both lists are null until set and are returned as stored.
         */
        public static class OaBean implements Serializable {
            private List<StateListBean> stateList;
            private List<CityListBean> cityList;

            public List<StateListBean> getStateList() {
                return stateList;
            }

            public void setStateList(List<StateListBean> stateList) {
                this.stateList = stateList;
            }

            public List<CityListBean> getCityList() {
                return cityList;
            }

            public void setCityList(List<CityListBean> cityList) {
                this.cityList = cityList;
            }

            /**
             * This class has no fields, so an entry carries nothing beyond its type and its place
             * in the list.
             */
            public static class StateListBean implements Serializable {
            }

            /**
             * Like the state entries, this class has no fields.
             */
            public static class CityListBean implements Serializable {
            }
        }

        public static class VipAddressListBean implements Serializable {
            /**
             * aid is an int and reads 0 when never set.
             */
            private int aid;
            private String receiveName;
            private String mobile;
            /**
             * The whole address is kept as one string; no parts are split out here.
             */
            private String all;

            public int getAid() {
                return aid;
            }

            public void setAid(int aid) {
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

            public String getAll() {
                return all;
            }

            public void setAll(String all) {
                this.all = all;
            }
        }
    }
}
