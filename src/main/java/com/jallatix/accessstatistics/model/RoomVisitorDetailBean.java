/*
 * Holds one reply about a room's visitors: a code, a message and a data part whose date list
 * carries one row per visitor. Each row keeps user id, user name, photo, ipAdress, visit time and
 * dwell time, all as text. The classes only store what their setters are given, so a field that is
 * never set stays null, or 0 for the int code.
 */
package com.jallatix.accessstatistics.model;

import java.util.List;

public class RoomVisitorDetailBean {
    private int code;
    private String message;
    /**
     * Null until setData is called, so reading code must check it before reaching the visitor
     * list.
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
         * Despite its name, date is the list of visitor rows, not a day; it may be null as well as
         * empty.
         */
        private List<DateBean> date;

        public List<DateBean> getDate() {
            return date;
        }

        public void setDate(List<DateBean> date) {
            this.date = date;
        }

        public static class DateBean {
            private String userId;
            private String userName;
            private String photo;
            private String ipAdress;
            /**
             * Both times stay as plain text; any parsing or formatting is up to the code that
             * shows them.
             */
            private String visitTime;
            private String dwellTime;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getIpAdress() {
                return ipAdress;
            }

            public void setIpAdress(String ipAdress) {
                this.ipAdress = ipAdress;
            }

            public String getVisitTime() {
                return visitTime;
            }

            public void setVisitTime(String visitTime) {
                this.visitTime = visitTime;
            }

            public String getDwellTime() {
                return dwellTime;
            }

            public void setDwellTime(String dwellTime) {
                this.dwellTime = dwellTime;
            }
        }
    }
}
