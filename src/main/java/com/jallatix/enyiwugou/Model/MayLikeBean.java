/*
 * Holds one response of recommended products as a single list. Each entry carries an id, a title,
 * a shop name, one picture field and price data in two forms: a numeric sellPrice, and a text
 * range made of startPrice and endPrice. priceType, metric and start come along with them. These
 * classes hold every value exactly as delivered and convert nothing.
 */
package com.jallatix.enyiwugou.Model;

import java.util.List;

/**
 * "You may like" products shown under a product and on the English home page. Prices: sellPrice in fen; startPrice and endPrice as text.
 */
public class MayLikeBean {
    /**
     * Stays null until it is set. The getter returns the stored list itself.
     */
    private List<YouMayLikeProductListBean> youMayLikeProductList;

    public List<YouMayLikeProductListBean> getYouMayLikeProductList() {
        return youMayLikeProductList;
    }

    public void setYouMayLikeProductList(List<YouMayLikeProductListBean> youMayLikeProductList) {
        this.youMayLikeProductList = youMayLikeProductList;
    }

    /**
     * One recommended product. Its id is text, not a number.
     */
    public static class YouMayLikeProductListBean {
        private String id;
        private String title;
        private String shopName;
        private String picture2;
        /**
         * Text that sits beside both price forms. This class does not choose between them.
         */
        private String priceType;
        /**
         * A long in fen, so 1250 stands for 12.50. A value that was never set reads 0.
         */
        private long sellPrice;
        /**
         * Kept as text, like endPrice, so any arithmetic on the range needs parsing first.
         */
        private String startPrice;
        private String endPrice;
        private String metric;
        /**
         * Also text. Nothing here parses it or links it to metric.
         */
        private String start;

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

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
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

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }
    }
}
