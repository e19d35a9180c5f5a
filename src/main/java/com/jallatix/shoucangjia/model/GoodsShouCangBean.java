/*
 * Holds a page of favourite goods as a total plus a list. There are no code or message fields,
 * unlike most of the response beans beside it. Getters return the stored references, and setters
 * replace them without copying or checking.
 */
package com.jallatix.shoucangjia.model;

import java.util.List;

/**
 * One page of the user's favourite goods: total favourites in all; fid is the favourite record
 * id (used to remove it), id the product id, sellPrice in fen, sellType "0" price on request.
 */
public class GoodsShouCangBean {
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
        /**
         * fid is an int while id is a long, so one cannot be assigned to the other without a cast.
         * Either reads 0 if it was never set.
         */
        private int fid;
        private long id;
        private String title;
        private String picture;
        /**
         * sellPrice is a String, so turning it into a number means parsing it and handling null or
         * non-numeric text. sellType is also a String and has to be compared as text.
         */
        private String sellPrice;
        private String sellType;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getSellType() {
            return sellType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }
    }
}
