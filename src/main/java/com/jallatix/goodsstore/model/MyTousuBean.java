/*
 * Nests one page of a user's complaint list: a DataBean with threadSum and a list of CommonBean
 * entries. Unlike AllTousuBean there is no code or message field, so only the data can be read
 * from it.
 */
package com.jallatix.goodsstore.model;

import java.util.List;

/**
 * One page of the complaints the user made: threadSum is the total count, common the
 * complaints (replyFlag "0" not yet answered, "1" answered; reportTime in milliseconds).
 */
public class MyTousuBean {
    /**
     * Null until setData runs, so callers check it before reading threadSum or common.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int that is 0 when unset; nothing checks it against the size of common.
         */
        private int threadSum;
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
         * Not the same class as AllTousuBean's CommonBean. It has the same first seven fields plus
         * replyFlag, and none of the shop reply or status fields.
         */
        public static class CommonBean {
            private String id;
            private String shopId;
            private String shopName;
            private String typeName;
            private String shoperrorName;
            private String context;
            /**
             * A long, since millisecond values pass the int limit of 2,147,483,647 within 25 days;
             * it is 0 when never set.
             */
            private long reportTime;
            /**
             * A String rather than a boolean, so it is compared with equals on text such as "1",
             * and a null flag equals neither value.
             */
            private String replyFlag;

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

            public String getReplyFlag() {
                return replyFlag;
            }

            public void setReplyFlag(String replyFlag) {
                this.replyFlag = replyFlag;
            }
        }
    }
}
