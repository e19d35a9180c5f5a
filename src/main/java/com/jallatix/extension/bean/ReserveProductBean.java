/*
 * Holds one list of ListBean entries, one per product, each with its id, topic and category
 * titles, product title, startNum, price and picture. All values are strings kept as given. None
 * is parsed or checked here, so a field that is never set stays null.
 */
package com.jallatix.extension.bean;

import java.util.List;

/**
 * The shop's products entered in a promotion topic (ztTitle) and its category (flTitle); jg is the price in fen.
 */
public class ReserveProductBean {
    /**
     * Null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String ztTitle;
        private String flTitle;
        private String title;
        /**
         * Kept as a string; parse it before comparing it with a quantity.
         */
        private String startNum;
        /**
         * Being in fen, "1250" means 12.50 once parsed and divided by 100; it has to be parsed to
         * a number first, since the string cannot be divided.
         */
        private String jg;
        private String picUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getZtTitle() {
            return ztTitle;
        }

        public void setZtTitle(String ztTitle) {
            this.ztTitle = ztTitle;
        }

        public String getFlTitle() {
            return flTitle;
        }

        public void setFlTitle(String flTitle) {
            this.flTitle = flTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStartNum() {
            return startNum;
        }

        public void setStartNum(String startNum) {
            this.startNum = startNum;
        }

        public String getJg() {
            return jg;
        }

        public void setJg(String jg) {
            this.jg = jg;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
