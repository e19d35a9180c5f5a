/*
 * Plain holder of the response, its data and one entry per application, and its getters return
 * fields unchanged. Only the per-application ApplyListBean is Serializable, so one entry can be
 * passed on through Java serialization by itself, while the outer beans cannot.
 */
package com.jallatix.recruit;

import java.io.Serializable;
import java.util.List;

/** The applications received for one job posting (applyTime as yyyyMMddHHmmss) and their total. */
public class ApplyListsBean {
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
         * totalCount is an int, so a missing value reads as 0.
         */
        private int totalCount;
        private List<ApplyListBean> applyList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ApplyListBean> getApplyList() {
            return applyList;
        }

        public void setApplyList(List<ApplyListBean> applyList) {
            this.applyList = applyList;
        }

        /**
         * No serialVersionUID is declared, so Java derives one from the class shape; adding or
         * renaming fields makes copies serialized earlier unreadable.
         */
        public static class ApplyListBean implements Serializable {
            private String resumeId;
            private String jobId;
            private String resumeTile;
            /**
             * applyTime stays text. The pattern yyyyMMddHHmmss spans 14 digits: 4 for the year,
             * then 2 each for month, day, hour, minute and second.
             */
            private String applyTime;

            public String getResumeId() {
                return resumeId;
            }

            public void setResumeId(String resumeId) {
                this.resumeId = resumeId;
            }

            public String getJobId() {
                return jobId;
            }

            public void setJobId(String jobId) {
                this.jobId = jobId;
            }

            public String getResumeTile() {
                return resumeTile;
            }

            public void setResumeTile(String resumeTile) {
                this.resumeTile = resumeTile;
            }

            public String getApplyTime() {
                return applyTime;
            }

            public void setApplyTime(String applyTime) {
                this.applyTime = applyTime;
            }

        }
    }
}
