/*
 * Holds the answer to a request for a single stock or purchase post: the usual flag and message
 * plus one DataBean rather than a list. DataBean gathers the post text, contact details, quantity
 * and unit, two times and nine picture slots, all stored as Strings. Accessors only store and
 * return their values, so any parsing of numbers or times, and any check that a field is present,
 * happens in callers. Unset fields read null, and resultFlag reads false.
 */
package com.jallatix.stock.bean;

/**
 * Answer of one stock or purchase post with its publisher.
 */
public class SeekInfoBean {
    private boolean resultFlag;
    private String info;
    /**
     * Unlike the list answers, totalCount here is a String, so it reads null when unset and must
     * be parsed by callers that need a number.
     */
    private String totalCount;
    /**
     * A single object, not a list; it is null when unset, so callers should check it before
     * reading the post.
     */
    private DataBean data;

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored object itself, not a copy, so edits made through it change this answer.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field of this entry is a String, so no value read from it is checked or converted
     * here.
     */
    public static class DataBean {
        private String id;
        private String userId;
        private String shopId;
        private String productId;
        private String linkName;
        /**
         * The link fields hold contact details as plain text; nothing here validates the phone
         * number, email or address format.
         */
        private String linkMobile;
        private String linkEmail;
        private String linkAddress;
        private String avatar;
        private String lesseeStatus;
        private String title;
        private String introduction;
        /**
         * requirenum is kept as text, so a value such as "20" must be parsed by callers before any
         * arithmetic, and unit is a separate String stored beside it.
         */
        private String requirenum;
        private String unit;
        /**
         * Both times are Strings here, while SeekListBean holds updateTime and overTime as longs,
         * so code that handles both types cannot share one time conversion.
         */
        private String updateTime;
        private String overTime;
        /**
         * Nine picture slots, picture through picture9, each a separate String with its own
         * accessors; there is no list, so code that walks them must name each getter, and any slot
         * may be null.
         */
        private String picture;
        private String picture2;
        private String picture3;
        private String picture4;
        private String picture5;
        private String picture6;
        private String picture7;
        private String picture8;
        private String picture9;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getLinkMobile() {
            return linkMobile;
        }

        public void setLinkMobile(String linkMobile) {
            this.linkMobile = linkMobile;
        }

        public String getLinkEmail() {
            return linkEmail;
        }

        public void setLinkEmail(String linkEmail) {
            this.linkEmail = linkEmail;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public void setLinkAddress(String linkAddress) {
            this.linkAddress = linkAddress;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLesseeStatus() {
            return lesseeStatus;
        }

        public void setLesseeStatus(String lesseeStatus) {
            this.lesseeStatus = lesseeStatus;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getRequirenum() {
            return requirenum;
        }

        public void setRequirenum(String requirenum) {
            this.requirenum = requirenum;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getOverTime() {
            return overTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public String getPicture3() {
            return picture3;
        }

        public void setPicture3(String picture3) {
            this.picture3 = picture3;
        }

        public String getPicture4() {
            return picture4;
        }

        public void setPicture4(String picture4) {
            this.picture4 = picture4;
        }

        public String getPicture5() {
            return picture5;
        }

        public void setPicture5(String picture5) {
            this.picture5 = picture5;
        }

        public String getPicture6() {
            return picture6;
        }

        public void setPicture6(String picture6) {
            this.picture6 = picture6;
        }

        public String getPicture7() {
            return picture7;
        }

        public void setPicture7(String picture7) {
            this.picture7 = picture7;
        }

        public String getPicture8() {
            return picture8;
        }

        public void setPicture8(String picture8) {
            this.picture8 = picture8;
        }

        public String getPicture9() {
            return picture9;
        }

        public void setPicture9(String picture9) {
            this.picture9 = picture9;
        }
    }
}
