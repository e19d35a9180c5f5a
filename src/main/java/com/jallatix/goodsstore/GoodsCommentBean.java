/*
 * Nests three levels of beans for one comments answer: a status code and a DataBean holding a
 * total count, one ProductsRateCountBean of three counters, and a list of RateListBean entries,
 * one per comment. Every class only stores and returns what its setters receive, so callers walk
 * from getData to getRateList or getProductsRateCount and must check each step for null.
 */
package com.jallatix.goodsstore;

import java.util.List;

/**
 * Answer of product/getProductRate.html: the counts of good, middle and bad ratings and one page
 * of buyer comments (pictures as comma-separated addresses, ratetime in milliseconds).
 */
public class GoodsCommentBean {
    /**
     * An int defaults to 0, so an unset code reads the same as one set to 0.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a GoodsCommentBean instance.
     */
    public static class DataBean {
        /**
         * Nothing here ties totalNum to the size of rateList or to the sum of the three rate
         * counts; each is stored as given.
         */
        private int totalNum;
        private ProductsRateCountBean productsRateCount;
        /**
         * Null, not empty, until setRateList runs; the getter hands back the same list, not a
         * copy.
         */
        private List<RateListBean> rateList;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public ProductsRateCountBean getProductsRateCount() {
            return productsRateCount;
        }

        public void setProductsRateCount(ProductsRateCountBean productsRateCount) {
            this.productsRateCount = productsRateCount;
        }

        public List<RateListBean> getRateList() {
            return rateList;
        }

        public void setRateList(List<RateListBean> rateList) {
            this.rateList = rateList;
        }

        /**
         * The three counters are separate ints with no total field. A share such as good out of
         * all has to be computed by the caller as goodrate + midrate + badrate; for example, 8, 1
         * and 1 gives 8 of 10.
         */
        public static class ProductsRateCountBean {
            private int goodrate;
            private int midrate;
            private int badrate;

            public int getGoodrate() {
                return goodrate;
            }

            public void setGoodrate(int goodrate) {
                this.goodrate = goodrate;
            }

            public int getMidrate() {
                return midrate;
            }

            public void setMidrate(int midrate) {
                this.midrate = midrate;
            }

            public int getBadrate() {
                return badrate;
            }

            public void setBadrate(int badrate) {
                this.badrate = badrate;
            }
        }

        public static class RateListBean {
            private String nick;
            /**
             * A plain int with no range check, so any score that is set is kept.
             */
            private int rateScore;
            private String productProperty;
            private String content;
            /**
             * Held as a long because an int tops out at 2,147,483,647 ms, which is under 25 days
             * and too small for a millisecond time value.
             */
            private long ratetime;
            private String contentAdd;
            private String explanation;
            /**
             * picture and pictureAdd are single strings; splitting them into separate addresses is
             * left to the caller.
             */
            private String picture;
            private String pictureAdd;

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public int getRateScore() {
                return rateScore;
            }

            public void setRateScore(int rateScore) {
                this.rateScore = rateScore;
            }

            public String getProductProperty() {
                return productProperty;
            }

            public void setProductProperty(String productProperty) {
                this.productProperty = productProperty;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getRatetime() {
                return ratetime;
            }

            public void setRatetime(long ratetime) {
                this.ratetime = ratetime;
            }

            public String getContentAdd() {
                return contentAdd;
            }

            public void setContentAdd(String contentAdd) {
                this.contentAdd = contentAdd;
            }

            public String getExplanation() {
                return explanation;
            }

            public void setExplanation(String explanation) {
                this.explanation = explanation;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getPictureAdd() {
                return pictureAdd;
            }

            public void setPictureAdd(String pictureAdd) {
                this.pictureAdd = pictureAdd;
            }
        }
    }
}
