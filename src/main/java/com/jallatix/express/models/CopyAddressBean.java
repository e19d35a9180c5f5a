/*
 * Holds one address-list response as nested Serializable objects. Code and message sit at the top,
 * and a data object wraps a list. Each list entry has a name, mobile and phone strings, a detail
 * line and three pairs of region name and code. Each class here only stores and returns its
 * fields. The nested classes implement Serializable too, which Java serialization of the outer
 * object needs: it writes every non-transient field and fails on an object that is not
 * Serializable.
 */
package com.jallatix.express.models;

import java.io.Serializable;
import java.util.List;

public class CopyAddressBean implements Serializable {
    private int code;
    private String message;
    private CopyAddressBean.DataBean data;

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

    public CopyAddressBean.DataBean getData() {
        return data;
    }

    public void setData(CopyAddressBean.DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until set; the getter hands back this same list, not a copy.
         */
        private List<CopyAddressBean.DataBean.ListBean> list;

        public List<CopyAddressBean.DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<CopyAddressBean.DataBean.ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String name;
            /**
             * mobile and phone are separate strings, and nothing here derives one from the other,
             * so either can be null while the other is filled.
             */
            private String mobile;
            private String detail;
            private String phone;
            /**
             * Each region level is kept as a name and a code in separate fields that are never
             * checked against each other, so a province name and provinceCode can disagree.
             */
            private String province;
            private String provinceCode;
            private String city;
            private String cityCode;
            private String area;
            private String areaCode;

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

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getProvinceCode() {
                return provinceCode;
            }

            public void setProvinceCode(String provinceCode) {
                this.provinceCode = provinceCode;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCityCode() {
                return cityCode;
            }

            public void setCityCode(String cityCode) {
                this.cityCode = cityCode;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getAreaCode() {
                return areaCode;
            }

            public void setAreaCode(String areaCode) {
                this.areaCode = areaCode;
            }
        }
    }
}
