/*
 * Holds a page of favourite shops as a total and a list. Like GoodsShouCangBean it has no code or
 * message, and each entry pairs an int fid with a long shopId.
 */
package com.jallatix.shoucangjia.model;

import java.util.List;

/**
 * One page of the user's favourite shops: total favourites in all; fid is the favourite record
 * id (used to remove it).
 */
public class ShopsShouCangBean {
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int fid;
        /**
         * shopId is a long and reads 0 if never set, so a real id of 0 cannot be told apart from a
         * missing one.
         */
        private long shopId;
        private String shopName;
        /**
         * pictureUrlA and marketInfo are plain Strings that are passed through unchanged; both are
         * null until set.
         */
        private String pictureUrlA;
        private String marketInfo;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getPictureUrlA() {
            return pictureUrlA;
        }

        public void setPictureUrlA(String pictureUrlA) {
            this.pictureUrlA = pictureUrlA;
        }

        public String getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(String marketInfo) {
            this.marketInfo = marketInfo;
        }
    }
}
