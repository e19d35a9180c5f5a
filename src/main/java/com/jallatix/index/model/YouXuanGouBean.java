/*
 * Carries a count and a list of item entries: the outer bean keeps the count and the list, and
 * each ResultlistBean carries the fields of one item. The nested class also implements
 * Serializable, so items can be serialized along with their parent.
 */
package com.jallatix.index.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class YouXuanGouBean implements Serializable {
    /**
     * A plain int that stays 0 when never set; it is stored apart from resultlist, so nothing here
     * keeps it equal to the list size.
     */
    private int numfound;
    private List<ResultlistBean> resultlist;

    public int getNumfound() {
        return numfound;
    }

    public void setNumfound(int numfound) {
        this.numfound = numfound;
    }

    /**
     * Returns the stored list itself, not a copy, and null if setResultlist was never called, so
     * callers check for null before iterating.
     */
    public List<ResultlistBean> getResultlist() {
        return resultlist;
    }

    public void setResultlist(List<ResultlistBean> resultlist) {
        this.resultlist = resultlist;
    }

    public static class ResultlistBean implements Serializable {
        private String id;
        private String title;
        private String picture2;
        /**
         * Prices, start numbers and the other values are Strings, so callers parse them before any
         * arithmetic and must allow for null.
         */
        private String sellPrice;
        private String priceType;
        private String startNum;
        private String metric;
        private String innertype;
        /**
         * Unlike sellPrice this one is a long, defaulting to 0 when unset and needing no parsing.
         */
        private long vipPrice;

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

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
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

        public String getInnertype() {
            return innertype;
        }

        public void setInnertype(String innertype) {
            this.innertype = innertype;
        }

        public long getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(long vipPrice) {
            this.vipPrice = vipPrice;
        }
    }
}
