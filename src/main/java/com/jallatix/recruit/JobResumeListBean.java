/*
 * Holds a reply in three nested levels: an envelope with a numeric code, a message and one data
 * object; a middle level with a total count and the current page's items; and one item per resume
 * summary. Every accessor reads or writes its own field directly, with no checks or derived
 * values.
 */
package com.jallatix.recruit;

import java.io.Serializable;
import java.util.List;

/** A page of job seekers' resumes and their total. */
public class JobResumeListBean {
    /**
     * This is a primitive int, so a reply that never sets it reads back as 0, the same as an
     * explicit 0.
     */
    private int code;
    private String message;
    /**
     * Stays null until set, so callers must check it before reading the total or the list.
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

    public static class DataBean {
        /**
         * Counts all items rather than this page, so it can exceed dataList.size(), for example a
         * total of 45 beside a page of 10.
         */
        private int totalCount;
        /**
         * Stays null when never set. The getter returns the stored list itself, so a caller's
         * changes to it show in this bean.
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
         * Only this item class is Serializable. An item can go through Java serialization alone,
         * but writing the whole reply would throw NotSerializableException.
         */
        public static class DataListBean implements Serializable {
            private String id;
            private String title;
            private String name;
            private String sex;
            private String origin;
            private String education;
            private String updateTime;
            /**
             * The only int among the item's fields, so an absent age reads as 0.
             */
            private int age;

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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

        }
    }
}
