/*
 * Holds a list of address entries with an int count. Each entry stores a receiveName, mobile and
 * phone, an address with state, city and district, the ids stateid and townId, and its own id, all
 * as strings. The classes only store and return their fields. Both implement Serializable, so the
 * whole object can go through Java serialization.
 */
package com.jallatix.express.models;

import java.io.Serializable;
import java.util.List;

public class shoujianren implements Serializable {
    private List<ListBean> list;
    /**
     * Set on its own, not counted from list, so it can differ from list.size().
     */
    private int count;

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

    public static class ListBean implements Serializable {
        private String state;
        private String receiveName;
        private String mobile;
        private String phone;
        /**
         * stateid is kept beside the state name, and townId has no matching name field here;
         * nothing checks that an id and a name agree.
         */
        private String stateid;
        private String townId;
        private String address;
        private String city;
        private String district;
        /**
         * A String id, unlike the int id of express.ListBean, so the two are not interchangeable
         * without conversion.
         */
        private String id;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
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

        public String getStateid() {
            return stateid;
        }

        public void setStateid(String stateid) {
            this.stateid = stateid;
        }

        public String getTownId() {
            return townId;
        }

        public void setTownId(String townId) {
            this.townId = townId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
