/*
 * Carries one page of a shop's products together with the shop's own category list, in a single
 * response. numfound counts every matching product, while pagedata holds only this page.
 * productUserSortEnList does not depend on paging. Only the category type is Serializable, so a
 * category can be handed on by itself, but a product row cannot.
 */
package com.jallatix.enyiwugou.Model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of an English shop's products with the total count, and the shop's own categories. Prices: sellPrice in fen; startPrice and endPrice as text.
 */
public class ShopProListBean {
    /**
     * The total across pages, not pagedata's size. For example, 23 products loaded ten at a time
     * arrive as pages of 10, 10 and 3.
     */
    private int numfound;
    /**
     * Stays null until it is set.
     */
    private List<PagedataBean> pagedata;
    /**
     * The shop's categories. Each entry carries its own product count, separate from numfound.
     */
    private List<ProductUserSortEnListDTO> productUserSortEnList;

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

    public List<ProductUserSortEnListDTO> getProductUserSortEnList() {
        return productUserSortEnList;
    }

    public void setProductUserSortEnList(List<ProductUserSortEnListDTO> productUserSortEnList) {
        this.productUserSortEnList = productUserSortEnList;
    }

    /**
     * One product row. picture1 is its image field, and prices come both as a numeric sellPrice
     * and as a text range, alongside priceType.
     */
    public static class PagedataBean {
        private String id;
        private String title;
        private String picture1;
        private String priceType;
        /**
         * Whole fen in a long, so 1250 reads as 12.50. A value that was never set is 0.
         */
        private long sellPrice;
        /**
         * Text, like endPrice, so the range needs parsing before it can be compared with
         * sellPrice.
         */
        private String startPrice;
        private String endPrice;
        /**
         * The minimum order count. For example, startNumber 1 pairs with metric, and startNumber 5
         * pairs with enComplexMetric.
         */
        private int startNumber;
        private String metric;
        /** The plural form of the metric, used for counts above one. */
        private String enComplexMetric;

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

        public int getStartNumber() {
            return startNumber;
        }

        public void setStartNumber(int startNumber) {
            this.startNumber = startNumber;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getEnComplexMetric() {
            return enComplexMetric;
        }

        public void setEnComplexMetric(String enComplexMetric) {
            this.enComplexMetric = enComplexMetric;
        }
    }

    /**
     * One category of the shop, with the count of its products; passed between screens.
     */
    public static class ProductUserSortEnListDTO implements Serializable {
        /**
         * An int here, while product ids in this file are Strings.
         */
        private int id;
        private String typeName;
        /**
         * A long count of this category's products, independent of the page. It reads 0 when never
         * set.
         */
        private long count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }
    }
}
