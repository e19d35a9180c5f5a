/*
 * Holds the user's posts as a list of ServiceApplyListBean entries. Each entry has an int id,
 * serviceType, company, contacter, mobile and status. All fields but id are strings kept as given,
 * and they are null when never set.
 */
package com.jallatix.foreigntrade.model;

import java.util.List;

/**
 * The user's own foreign trade service posts, each with its review status.
 */
public class ForeignTradePersonBean {
    /**
     * Null until setServiceApplyList is called.
     */
    private List<ServiceApplyListBean> serviceApplyList;

    public List<ServiceApplyListBean> getServiceApplyList() {
        return serviceApplyList;
    }

    public void setServiceApplyList(List<ServiceApplyListBean> serviceApplyList) {
        this.serviceApplyList = serviceApplyList;
    }

    public static class ServiceApplyListBean {
        /**
         * An int, reading 0 when never set.
         */
        private int id;
        private String serviceType;
        private String company;
        private String contacter;
        private String mobile;
        /** "0" pending, "1" approved, "2" rejected */
        private String status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returned as given; nothing here maps it to a label.
         */
        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Returns the raw string, so test it with "1".equals(getStatus()) and the like, not with
         * ==.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
