/*
 * Holds a code and message plus a data object with an int total and a list of buyer entries. Each
 * entry is a buyer id, buyer name and photo string, reached through plain getters and setters
 * only.
 */
package com.jallatix.mycustomer.bean;

import java.util.List;

public class BlackVisitBean {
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
         * total is independent of list; nothing here keeps total equal to list.size().
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            // The setter keeps the given list itself, so later changes the caller makes to that
            // list also change this bean's contents.
            this.list = list;
        }

        public static class ListBean {
            /**
             * buyerId is a String, so two ids match only through equals, and "7" and "007" count
             * as different.
             */
            private String buyerId;
            private String buyerName;
            private String photo;

            public String getBuyerId() {
                return buyerId;
            }

            public void setBuyerId(String buyerId) {
                this.buyerId = buyerId;
            }

            public String getBuyerName() {
                return buyerName;
            }

            public void setBuyerName(String buyerName) {
                this.buyerName = buyerName;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }
        }
    }
}
