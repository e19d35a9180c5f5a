/*
 * Nests a list answer: a code and message at the top, then a DataBean with a total count and a
 * list of CommonBean entries, each one complaint with shop, text, times and two status ints. The
 * classes only store and return setter values; nothing links threadSum to the list length, and the
 * list is null until it is set.
 */
package com.jallatix.goodsstore.model;

import java.util.List;

/**
 * One page of product/shop complaints: threadSum is the total count, common the complaints
 * (times in milliseconds; applyStatus 0 none, 1 applied, 2 passed, 3 refused).
 */
public class AllTousuBean {
    /**
     * Defaults to 0 when never set, so a missing code and a code of 0 look alike.
     */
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
        private int threadSum;
        /**
         * getCommon returns the stored list itself, so changes made through it affect this bean.
         */
        private List<CommonBean> common;

        public int getThreadSum() {
            return threadSum;
        }

        public void setThreadSum(int threadSum) {
            this.threadSum = threadSum;
        }

        public List<CommonBean> getCommon() {
            return common;
        }

        public void setCommon(List<CommonBean> common) {
            this.common = common;
        }

        /**
         * A different class from MyTousuBean's CommonBean of the same simple name. The two share
         * their first seven fields, but only this one has the shop reply, the two status ints and
         * notpassReason, so one cannot be passed in place of the other.
         */
        public static class CommonBean {
            private String id;
            private String shopId;
            private String shopName;
            private String typeName;
            private String shoperrorName;
            private String context;
            /**
             * A long because millisecond values pass the int limit of 2,147,483,647 within 25
             * days. Both reportTime and shopreplyTime read 0 when never set.
             */
            private long reportTime;
            /**
             * shopContext and shopreplyTime are set separately, so a reply text without a time, or
             * a time without a text, is not prevented here.
             */
            private String shopContext;
            private long shopreplyTime;
            /**
             * Stored as given with no range check and independent of applyStatus; setting one
             * never changes the other.
             */
            private int auditStatus;
            private int applyStatus;
            /**
             * Null until set; the class does not tie it to any status value.
             */
            private String notpassReason;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getShoperrorName() {
                return shoperrorName;
            }

            public void setShoperrorName(String shoperrorName) {
                this.shoperrorName = shoperrorName;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }

            public long getReportTime() {
                return reportTime;
            }

            public void setReportTime(long reportTime) {
                this.reportTime = reportTime;
            }

            public String getShopContext() {
                return shopContext;
            }

            public void setShopContext(String shopContext) {
                this.shopContext = shopContext;
            }

            public long getShopreplyTime() {
                return shopreplyTime;
            }

            public void setShopreplyTime(long shopreplyTime) {
                this.shopreplyTime = shopreplyTime;
            }

            public int getAuditStatus() {
                return auditStatus;
            }

            public void setAuditStatus(int auditStatus) {
                this.auditStatus = auditStatus;
            }

            public int getApplyStatus() {
                return applyStatus;
            }

            public void setApplyStatus(int applyStatus) {
                this.applyStatus = applyStatus;
            }

            public String getNotpassReason() {
                return notpassReason;
            }

            public void setNotpassReason(String notpassReason) {
                this.notpassReason = notpassReason;
            }
        }
    }
}
