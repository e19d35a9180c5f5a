/*
 * Holds one booth application record: free text about the booth next to an apply part with the
 * booth model, creation time, booth number and status. Every field is a String and stays null
 * until set; nothing here converts or checks them.
 */
package com.jallatix.activity;

public class ApplyRecordBean {
    private String boothInfo;
    /**
     * Null until setApply is called, so reading code must check it before reaching the status.
     */
    private ApplyBean apply;

    public String getBoothInfo() {
        return boothInfo;
    }

    public void setBoothInfo(String boothInfo) {
        this.boothInfo = boothInfo;
    }

    public ApplyBean getApply() {
        return apply;
    }

    public void setApply(ApplyBean apply) {
        this.apply = apply;
    }

    public static class ApplyBean {
        private String boothmodel;
        private String createTime;
        private String boothno;
        /**
         * Kept as text as given; any mapping to a label is left to the code that shows it.
         */
        private String status;

        public String getBoothmodel() {
            return boothmodel;
        }

        public void setBoothmodel(String boothmodel) {
            this.boothmodel = boothmodel;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getBoothno() {
            return boothno;
        }

        public void setBoothno(String boothno) {
            this.boothno = boothno;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
