/*
 * A response holder in three levels: code and message, then data, whose date list holds one
 * DateBean per row of visit figures. All the figures, including the counts and the average, are
 * Strings, so totals or charts need parsing. Each reference is null until set, and getters return
 * the stored objects themselves.
 */
package com.jallatix.accessstatistics.model;

import java.util.List;

public class RoomVisitorBean {
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int code;
    /**
     * Named message here, while GoodEntryDetailBean names the same kind of field msg.
     */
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
         * Despite its singular name, this is a list of rows; it may be null or empty.
         */
        private List<DateBean> date;

        public List<DateBean> getDate() {
            return date;
        }

        public void setDate(List<DateBean> date) {
            this.date = date;
        }

        public static class DateBean {
            /**
             * Field names are kept as they stand, including the all-lowercase visittime.
             */
            private String visittime;
            private String visitorCount;
            private String visitCount;
            private String averageDwellTime;

            public String getVisittime() {
                return visittime;
            }

            public void setVisittime(String visittime) {
                this.visittime = visittime;
            }

            public String getVisitorCount() {
                return visitorCount;
            }

            public void setVisitorCount(String visitorCount) {
                this.visitorCount = visitorCount;
            }

            public String getVisitCount() {
                return visitCount;
            }

            public void setVisitCount(String visitCount) {
                this.visitCount = visitCount;
            }

            public String getAverageDwellTime() {
                return averageDwellTime;
            }

            public void setAverageDwellTime(String averageDwellTime) {
                this.averageDwellTime = averageDwellTime;
            }
        }
    }
}
