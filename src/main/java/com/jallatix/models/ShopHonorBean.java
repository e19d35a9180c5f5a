/*
 * Holds the honour list as a List placed directly under data, with no middle data object, beside
 * the code and two message fields, msg and message. Each honour carries an int id, a title, a
 * picture string and an int status, and nothing is checked.
 */
package com.jallatix.models;

import java.util.List;

/** The honours a shop may show. */
public class ShopHonorBean {
    private int code;
    private String msg;
    private String message;
    /**
     * Unlike most answers here, data is the list itself, and it stays null until set.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String bigpic;
        /**
         * The status is an int that reads 0 when unset, so an unset value looks the same as status
         * 0.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBigpic() {
            return bigpic;
        }

        public void setBigpic(String bigpic) {
            this.bigpic = bigpic;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
