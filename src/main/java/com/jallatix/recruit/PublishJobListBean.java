/*
 * Has the same shape as the resume list: an envelope with code, message and one data object, which
 * holds a total count and the page of job postings. Each accessor reads or writes its field
 * directly, with no checks.
 */
package com.jallatix.recruit;

import java.io.Serializable;
import java.util.List;

/** A page of the seller's own job postings with how many applied, and their total. */
public class PublishJobListBean {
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
        /**
         * Counts all postings, so it can exceed jobList.size(). An unset value reads as 0.
         */
        private int totalCount;
        /**
         * Stays null until set, and the getter hands back the stored list itself.
         */
        private List<JobListBean> jobList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<JobListBean> getJobList() {
            return jobList;
        }

        public void setJobList(List<JobListBean> jobList) {
            this.jobList = jobList;
        }

        /**
         * Serializable on its own, unlike the enclosing DataBean and the outer bean.
         */
        public static class JobListBean implements Serializable {
            private String id;
            private String title;
            /**
             * num and applyCount are strings rather than ints. Any count arithmetic needs parsing
             * and must cope with null or non-numeric text.
             */
            private String num;
            private String applyCount;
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

            public String getApplyCount() {
                return applyCount;
            }

            public void setApplyCount(String applyCount) {
                this.applyCount = applyCount;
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
