/*
 * Holds a found count and a list of result entries, each with an id, a title, a picture1 string, a
 * price type and a sell price, all as Strings. There is no code or message field.
 */
package com.jallatix.models;

import java.util.List;

/** A page of product search results. */
public class searchResult {
    /**
     * numfound is its own int and is not derived from prslist, so nothing here keeps it equal to
     * the list's size.
     */
    private int numfound;
    private List<PrslistBean> prslist;

    public int getNumfound() {
        return numfound;
    }

    public void setNumfound(int numfound) {
        this.numfound = numfound;
    }

    public List<PrslistBean> getPrslist() {
        return prslist;
    }

    public void setPrslist(List<PrslistBean> prslist) {
        this.prslist = prslist;
    }

    public static class PrslistBean {
        private String id;
        private String title;
        private String picture1;
        private String priceType;
        /**
         * sellPrice is text, so arithmetic needs a parse first. For example, new
         * BigDecimal("12.50") keeps 12.50 exactly, where a double would not hold every decimal
         * price exactly.
         */
        private String sellPrice;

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

        public String getPicture1() {
            return picture1;
        }

        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }
    }
}
