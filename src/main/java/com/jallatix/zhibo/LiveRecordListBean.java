/*
 * Holds the parsed answer for the seller's broadcast history on three levels: the outer object
 * carries the status code and message, DataBeanX carries a count and one page of entries, and each
 * DataBean is one past broadcast with its figures. None of the classes has logic, and every value
 * goes in through a setter. If a mapper that binds by property name fills these classes, renaming
 * a getter or setter changes which key fills that field.
 */
package com.jallatix.zhibo;

import java.util.List;

/** A page of the seller's past broadcasts with their figures (times in seconds). */
public class LiveRecordListBean {
    private int code;
    private String message;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        private int count;
        /**
         * Stays null until setData is called, so a reader must check it before iterating. Its size
         * is a separate figure from count and need not equal it.
         */
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String id;
            private String title;
            /**
             * createTime and endTime are on the same scale, so a duration is their difference. For
             * example, createTime 3600 and endTime 7200 give 3600, which is one hour.
             */
            private long createTime;
            private long endTime;
            /**
             * Both figures are long, so they can go past the int range without overflow. Each
             * reads as 0 when the answer never sets it.
             */
            private long audienceAmount;
            private long addPerson;
            /**
             * Kept as text rather than a number, so any sum, comparison or formatting must parse
             * it first.
             */
            private String totalSellFee;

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

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public long getAudienceAmount() {
                return audienceAmount;
            }

            public void setAudienceAmount(long audienceAmount) {
                this.audienceAmount = audienceAmount;
            }

            public long getAddPerson() {
                return addPerson;
            }

            public void setAddPerson(long addPerson) {
                this.addPerson = addPerson;
            }

            public String getTotalSellFee() {
                return totalSellFee;
            }

            public void setTotalSellFee(String totalSellFee) {
                this.totalSellFee = totalSellFee;
            }

        }
    }
}
