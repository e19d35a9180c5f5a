/*
 * Holds one page of a goods list as a DataBean with the overall total and the page's products.
 * Each PrslistBean pairs the product values as given with two UI flags that the screen sets
 * itself. There is no logic beyond getters and setters, and, unlike the newAmount beans, nothing
 * here is Serializable. All values are null, 0 or false until set.
 */
package com.jallatix.newgoodsstore;

import java.util.List;

/**
 * One page of a category's or area's goods: numfound products in all; sellPrice in fen,
 * priceType "0" price on request, deliveryPromise "1"-"3" the promised shipping time. check and
 * animation are screen state (the item whose action panel is open, and whether to animate it).
 */
public class GoodsListBean {
    /**
     * Null until set; there is then no total and no products.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The total over all pages, not this page's size; more pages remain while the loaded count
         * is below it. For example, a total of 45 in pages of 20 needs 3 pages.
         */
        private int numfound;
        /**
         * May be null or shorter than a full page on the last page.
         */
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
            private String picture2;
            /**
             * Compared as text, so "0" must match exactly; it is not parsed as a number.
             */
            private String priceType;
            /**
             * A String in fen, so it must be parsed and divided by 100 for display; "1999" becomes
             * 19.99.
             */
            private String sellPrice;
            /**
             * Held as a long, so it cannot overflow an int.
             */
            private long sellCounts;
            /**
             * A String, so it must be parsed before any quantity check.
             */
            private String startNum;
            private String deliveryPromise;
            /**
             * Defaults to false on every new object, so a freshly loaded page starts with no
             * action panel open.
             */
            private boolean check;
            /**
             * Also false on new objects, so items animate only after the screen sets the flag.
             */
            private boolean animation;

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

            public long getSellCounts() {
                return sellCounts;
            }

            public void setSellCounts(long sellCounts) {
                this.sellCounts = sellCounts;
            }

            public String getStartNum() {
                return startNum;
            }

            public void setStartNum(String startNum) {
                this.startNum = startNum;
            }

            public String getDeliveryPromise() {
                return deliveryPromise;
            }

            public void setDeliveryPromise(String deliveryPromise) {
                this.deliveryPromise = deliveryPromise;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isAnimation() {
                return animation;
            }

            public void setAnimation(boolean animation) {
                this.animation = animation;
            }
        }
    }
}
