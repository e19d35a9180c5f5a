/*
 * Holds one page of ListBean posts together with total, the count the server reports for all
 * posts. Each post has an int id and keeps its picture, company, address and intro as strings.
 */
package com.jallatix.foreigntrade.model;

import java.util.List;

/**
 * One page of foreign trade service posts, with the server's total count.
 */
public class ForeighTradeBean {
    /**
     * Can be larger than list.size(). For example, total 35 with pages of 10 means four pages, and
     * the last page holds 5.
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
        this.list = list;
    }

    public static class ListBean {
        /**
         * An int, so it reads 0 when never set.
         */
        private int id;
        private String pictureUrlSa;
        private String company;
        private String address;
        private String intro;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPictureUrlSa() {
            return pictureUrlSa;
        }

        public void setPictureUrlSa(String pictureUrlSa) {
            this.pictureUrlSa = pictureUrlSa;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
