/*
 * Holds a response made of a numeric code, a message and a Data payload with two integer timings
 * and two string values, all read and written through plain getters and setters.
 */
package com.jallatix.index.model;

public class DongDongOnlineBean {

    private int code;
    private Data data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Data is a non-static inner class, so creating one directly needs an enclosing
     * DongDongOnlineBean, unlike the static nested beans in the other models.
     */
    public class Data {

        /**
         * Primitive ints default to 0 when never set.
         */
        private int heartTime;
        private int checkTime;
        private String connect;
        private String checkOnline;

        public int getHeartTime() {
            return heartTime;
        }

        public void setHeartTime(int heartTime) {
            this.heartTime = heartTime;
        }

        public int getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(int checkTime) {
            this.checkTime = checkTime;
        }

        public String getConnect() {
            return connect;
        }

        public void setConnect(String connect) {
            this.connect = connect;
        }

        public String getCheckOnline() {
            return checkOnline;
        }

        public void setCheckOnline(String checkOnline) {
            this.checkOnline = checkOnline;
        }
    }
}
