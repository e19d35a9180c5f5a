/*
 * Holds one response, its data and a list of entries, each only a status and a price. Getters
 * return fields as set, with null for any unset object.
 */
package com.jallatix.rankinglist.model;

import java.util.List;

/**
 * The ad places of one category with their prices (in fen). code 0 means success.
 */
public class RankingSortDetailBean {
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
         * Null when unset, so guard it before iterating.
         */
        private List<Category1ListBean> category1List;

        public List<Category1ListBean> getCategory1List() {
            return category1List;
        }

        public void setCategory1List(List<Category1ListBean> category1List) {
            this.category1List = category1List;
        }

        public static class Category1ListBean {
            private String status;
            /**
             * price stays a String of fen; parse it and divide by 100 to get yuan, so "880"
             * becomes 8.80. Null or non-digit text fails to parse.
             */
            private String price;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
