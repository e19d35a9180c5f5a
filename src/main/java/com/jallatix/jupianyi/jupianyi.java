/*
 * Holds a hit count next to one page of ResultlistBean products. Each field is kept through a
 * plain getter and setter with no checks.
 */
package com.jallatix.jupianyi;

import java.util.List;

/**
 * Answer of the tag product list: the number of hits and one page of products.
 */
public class jupianyi {
    /**
     * Set apart from resultlist, so it can exceed the number of products in the list.
     */
    private int numfound;
    /**
     * Null when never set; the getter hands back the stored list itself.
     */
    private List<ResultlistBean> resultlist;

    public int getNumfound() {
        return numfound;
    }

    public void setNumfound(int numfound) {
        this.numfound = numfound;
    }

    public List<ResultlistBean> getResultlist() {
        return resultlist;
    }

    public void setResultlist(List<ResultlistBean> resultlist) {
        this.resultlist = resultlist;
    }

    /**
     * One product of the list, with its text and prices as strings and one int.
     */
    public static class ResultlistBean {
        private String pid;
        private String title;
        private String picture;
        /**
         * Text, like oriPrice, so a caller must parse it before comparing or computing.
         */
        private String price;
        private String oriPrice;
        private String metric;
        /**
         * Defaults to 0 when never set.
         */
        private int startNum;
        private String marketingTitle;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOriPrice() {
            return oriPrice;
        }

        public void setOriPrice(String oriPrice) {
            this.oriPrice = oriPrice;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public int getStartNum() {
            return startNum;
        }

        public void setStartNum(int startNum) {
            this.startNum = startNum;
        }

        public String getMarketingTitle() {
            return marketingTitle;
        }

        public void setMarketingTitle(String marketingTitle) {
            this.marketingTitle = marketingTitle;
        }
    }
}
