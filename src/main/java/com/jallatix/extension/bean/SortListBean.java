/*
 * Holds a parsed list of ListBean records and has no logic of its own. SortListBean only wraps the
 * list, and each ListBean is a flat set of text fields that are read and written through plain
 * getters and setters.
 */
package com.jallatix.extension.bean;

import java.util.List;

public class SortListBean {

    /**
     * Stays null until setList is called. getList returns this same reference, so callers must
     * check for null, and any change they make to the returned list shows up in this bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be created on its own without a SortListBean instance.
     */
    public static class ListBean {
        /**
         * Every field is a String, including those whose names end in Max or Flag. Numeric or flag
         * values therefore stay as text here, and any parsing or comparison is left to the caller.
         * Nothing is validated or defaulted, so unset fields read as null.
         */
        private String flId;
        private String ztId;
        private String title;
        private String spMax;
        private String qgl;
        private String jgMax;
        private String shopMax;
        private String flag;
        private String spFlag;
        private String shopFlag;
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getFlId() {
            return flId;
        }

        public void setFlId(String flId) {
            this.flId = flId;
        }

        public String getZtId() {
            return ztId;
        }

        public void setZtId(String ztId) {
            this.ztId = ztId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSpMax() {
            return spMax;
        }

        public void setSpMax(String spMax) {
            this.spMax = spMax;
        }

        public String getQgl() {
            return qgl;
        }

        public void setQgl(String qgl) {
            this.qgl = qgl;
        }

        public String getJgMax() {
            return jgMax;
        }

        public void setJgMax(String jgMax) {
            this.jgMax = jgMax;
        }

        public String getShopMax() {
            return shopMax;
        }

        public void setShopMax(String shopMax) {
            this.shopMax = shopMax;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getSpFlag() {
            return spFlag;
        }

        public void setSpFlag(String spFlag) {
            this.spFlag = spFlag;
        }

        public String getShopFlag() {
            return shopFlag;
        }

        public void setShopFlag(String shopFlag) {
            this.shopFlag = shopFlag;
        }
    }
}
