/*
 * Represents a purchase request list answer for the circle home: flag, message, a total and a list
 * of DataBean entries. Each entry mixes post content, author details, follow and like state,
 * counts, two times as longs and nine picture slots. The types and their accessors only hold
 * values; nothing here computes, checks or links fields, so derived views such as a picture list
 * or a formatted time are built by callers. Unset ints and longs read 0 and unset references read
 * null.
 */
package com.jallatix.stock.bean;

import java.util.List;

/**
 * Answer of the purchase request list of the circle home.
 */
public class SeekListBean {
    private boolean resultFlag;
    private String info;
    /**
     * Set independently of data, so it can be larger than the list held here; nothing ties the two
     * together.
     */
    private int totalCount;
    /**
     * Null until set; setData keeps the given list reference, so later changes to that list are
     * visible through getData.
     */
    private List<DataBean> data;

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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike QZListBean.DataBean, this entry does not implement Serializable, so it cannot be
     * passed through Java serialization.
     */
    public static class DataBean {
        private String id;
        /**
         * Both id and circleId are Strings stored separately; nothing here relates one to the
         * other.
         */
        private String circleId;
        /**
         * type is a String, so checks on it compare text rather than numbers.
         */
        private String type;
        private String userId;
        private String linkName;
        private String avatar;
        /**
         * lesseeStatus is a plain String; nothing here limits which values it takes.
         */
        private String lesseeStatus;
        private String title;
        private String introduction;
        /**
         * isFollowed is a String, not a boolean, so null and each text value are distinct states
         * callers must handle.
         */
        private String isFollowed;
        /**
         * These three ints read 0 when never set, which looks the same as a real zero count.
         */
        private int clickLoveId;
        private int commentCount;
        private int likeCount;
        /**
         * updateTime and overTime are longs here, while SeekInfoBean holds the same names as
         * Strings; unset, both read 0.
         */
        private long updateTime;
        private long overTime;
        /**
         * Nine picture slots, picture through picture9, each a separate nullable String;
         * collecting them into a list means calling all nine getters in turn.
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

        public String getCircleId() {
            return circleId;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLinkName() {
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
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

        public String getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(String isFollowed) {
            this.isFollowed = isFollowed;
        }

        public int getClickLoveId() {
            return clickLoveId;
        }

        public void setClickLoveId(int clickLoveId) {
            this.clickLoveId = clickLoveId;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getOverTime() {
            return overTime;
        }

        public void setOverTime(long overTime) {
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
