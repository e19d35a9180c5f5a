/*
 * Holds one page of a product search answer as plain data: a total hit count and a list of
 * entries, each with an id, title, picture, price, starting quantity, metric and a check flag. The
 * class has only getters and setters and never checks or converts a value, so a field absent from
 * the answer stays null, or 0 and false for the primitive fields.
 */
package com.jallatix.newserach.model;

import java.util.List;

/**
 * Search result of the selected-goods (you xuan gou) list: numfound products in all and one page
 * of them (sellPrice in fen); check marks an entry chosen on the screen.
 */
public class YouXuanGouSearchBean {
    /**
     * The count over all pages, so it can be larger than the size of resultlist.
     */
    private int numfound;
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

    public static class ResultlistBean {
        private String id;
        private String title;
        private String picture2;
        /**
         * Held as text, so any sum or comparison of prices must parse it first.
         */
        private String sellPrice;
        private String startNum;
        private String metric;
        /**
         * Starts false for each new entry and is set only through setCheck.
         */
        private boolean check;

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

        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getStartNum() {
            return startNum;
        }

        public void setStartNum(String startNum) {
            this.startNum = startNum;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
