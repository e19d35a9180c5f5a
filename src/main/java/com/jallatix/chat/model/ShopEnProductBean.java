/*
 * Holds the total count found and one page of product entries, each with id, title, first picture,
 * price type, a single sell price and a start and end price. It has no status code or message, so
 * a caller can judge the answer only by the list and the count.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * One page of a shop's international products, with the total found.
 */
public class ShopEnProductBean {
    /**
     * numfound counts every match, not only the entries in pagedata; with 45 found and 20 per
     * page, the third page holds 5.
     */
    private int numfound;
    private List<PagedataBean> pagedata;

    public int getNumfound() {
        return numfound;
    }

    public void setNumfound(int numfound) {
        this.numfound = numfound;
    }

    public List<PagedataBean> getPagedata() {
        return pagedata;
    }

    public void setPagedata(List<PagedataBean> pagedata) {
        this.pagedata = pagedata;
    }

    public static class PagedataBean {
        private String id;
        private String title;
        private String picture1;
        private String priceType;
        /**
         * sellPrice is a long while startPrice and endPrice are strings, so the two price forms
         * need different handling: the long reads 0 when unset, the strings read null.
         */
        private long sellPrice;
        private String startPrice;
        private String endPrice;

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

        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getEndPrice() {
            return endPrice;
        }

        public void setEndPrice(String endPrice) {
            this.endPrice = endPrice;
        }

    }
}
