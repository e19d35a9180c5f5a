/*
 * Plain holder of a job list response: the response, its data with the count and the page, then
 * one entry per posting. Getters return fields unchanged, so unset Strings and lists read null and
 * the int count reads 0. Only DataListBean is Serializable, so a single posting can be handed on
 * through Java serialization on its own.
 */
package com.jallatix.recruit;

import java.io.Serializable;
import java.util.List;

/** A page of job postings (stickFlag "1" for pinned ones; updateTime as yyyyMMddHHmmss) and their total. */
public class JobListBean {
    private int code;
    private String message;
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

    public static class DataBean {
        private int totalCount;
        /**
         * Null when unset, so guard it before iterating. Its size is that of this page and need
         * not match totalCount.
         */
        private List<DataListBean> dataList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataListBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * No serialVersionUID is declared, so Java computes one from the class shape; any field
         * change makes copies serialized earlier unreadable.
         */
        public static class DataListBean implements Serializable {
            private String id;
            private String title;
            private String num;
            private String workYear;
            private String education;
            /**
             * stickFlag is text, so test it with "1".equals(stickFlag), which is false for null as
             * well as for any other value.
             */
            private String stickFlag;
            private String benefit;
            private String shopName;
            private String address;
            /**
             * salary, num and workYear are Strings taken as sent, so parse them and handle null
             * before any arithmetic.
             */
            private String salary;
            /**
             * updateTime stays text. The pattern yyyyMMddHHmmss spans 14 digits: 4 for the year
             * and 2 each for month, day, hour, minute and second.
             */
            private String updateTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getWorkYear() {
                return workYear;
            }

            public void setWorkYear(String workYear) {
                this.workYear = workYear;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getStickFlag() {
                return stickFlag;
            }

            public void setStickFlag(String stickFlag) {
                this.stickFlag = stickFlag;
            }

            public String getBenefit() {
                return benefit;
            }

            public void setBenefit(String benefit) {
                this.benefit = benefit;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

        }
    }
}
