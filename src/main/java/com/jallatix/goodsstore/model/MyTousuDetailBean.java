/*
 * Nests a single-complaint answer: code and message at the top, then a DataBean with the isown int
 * and one ShopReportBean. The report bean keeps three text-and-time pairs: the complaint (context,
 * reportTime), the shop's reply (shopContext, shopreplyTime) and the official reply (replyContext,
 * replyTime). All values pass through the setters unchecked.
 */
package com.jallatix.goodsstore.model;

/**
 * One complaint with the shop reply and the official reply (times in milliseconds); isown is 1
 * when the complaint belongs to the user, who may then delete it.
 */
public class MyTousuDetailBean {
    /**
     * 0 when never set, the same as an explicit 0.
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
        /**
         * Kept as an int, not a boolean, so values other than 0 and 1 are stored as given.
         */
        private int isown;
        /**
         * A single report object, not a list; null until setShopReport runs.
         */
        private ShopReportBean shopReport;

        public int getIsown() {
            return isown;
        }

        public void setIsown(int isown) {
            this.isown = isown;
        }

        public ShopReportBean getShopReport() {
            return shopReport;
        }

        public void setShopReport(ShopReportBean shopReport) {
            this.shopReport = shopReport;
        }

        /**
         * Shares its first fields with AllTousuBean's CommonBean but is its own class: it adds
         * picture, reportUrl, replyContext and replyTime, and has no auditStatus or notpassReason.
         */
        public static class ShopReportBean {
            private String id;
            private String shopId;
            private String shopName;
            private String typeName;
            private String shoperrorName;
            private String context;
            /**
             * One string, not a list; splitting it into several pictures, if there are any, is
             * left to the caller.
             */
            private String picture;
            private String reportUrl;
            /**
             * The three times are longs because millisecond values pass the int limit of
             * 2,147,483,647 within 25 days. Each reads 0 when unset, so a time of 0 and an unset
             * time look alike.
             */
            private long reportTime;
            private String shopContext;
            private long shopreplyTime;
            /**
             * The text and time of each reply are separate fields, with no check that both are set
             * together.
             */
            private String replyContext;
            private long replyTime;
            /**
             * Stored as given, with no range check against any list of statuses.
             */
            private int applyStatus;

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

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getReportUrl() {
                return reportUrl;
            }

            public void setReportUrl(String reportUrl) {
                this.reportUrl = reportUrl;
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

            public String getReplyContext() {
                return replyContext;
            }

            public void setReplyContext(String replyContext) {
                this.replyContext = replyContext;
            }

            public long getReplyTime() {
                return replyTime;
            }

            public void setReplyTime(long replyTime) {
                this.replyTime = replyTime;
            }

            public int getApplyStatus() {
                return applyStatus;
            }

            public void setApplyStatus(int applyStatus) {
                this.applyStatus = applyStatus;
            }
        }
    }
}
