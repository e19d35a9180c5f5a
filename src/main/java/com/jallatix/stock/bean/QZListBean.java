/*
 * Models the answer to a circle post list request: an outer result with a flag, message, total and
 * list, where each list entry nests a message part and a user part. The outer class is not
 * Serializable, while DataBean and both of its nested classes are, so single entries can go
 * through Java serialization with their message and user data while the whole answer cannot.
 * Accessors only store and return values; unset references read null and unset numbers read 0.
 */
package com.jallatix.stock.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the circle post list.
 */
public class QZListBean {
    private boolean resultFlag;
    private String info;
    /**
     * Held apart from data, so it can differ from data.size(); nothing here keeps the two in step.
     */
    private int totalCount;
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
     * A DataBean serializes together with its circleMessage and userInfoBean, since both nested
     * types are Serializable and their fields are Strings and ints.
     */
    public static class DataBean implements Serializable {
        private String circleId;
        /**
         * Typed as a String rather than a boolean, so callers compare its text; it is null when
         * never set.
         */
        private String isFollowed;
        /**
         * An int, so an unset value reads 0.
         */
        private int clickLoveId;
        private int commentCount;
        private int likeCount;
        /**
         * May be null; getCircleMessage returns the stored object itself, so changes made through
         * it alter this entry.
         */
        private CircleMessageBean circleMessage;
        private UserInfoBean userInfoBean;

        public String getCircleId() {
            return circleId;
        }

        public void setCircleId(String circleId) {
            this.circleId = circleId;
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

        public CircleMessageBean getCircleMessage() {
            return circleMessage;
        }

        public void setCircleMessage(CircleMessageBean circleMessage) {
            this.circleMessage = circleMessage;
        }

        public UserInfoBean getUserInfoBean() {
            return userInfoBean;
        }

        public void setUserInfoBean(UserInfoBean userInfoBean) {
            this.userInfoBean = userInfoBean;
        }

        /**
         * Message part of a list entry; circleType is an int and createTime a String, so any time
         * formatting is left to callers.
         */
        public static class CircleMessageBean implements Serializable {
            private int circleType;
            private String content;
            private String createTime;

            public int getCircleType() {
                return circleType;
            }

            public void setCircleType(int circleType) {
                this.circleType = circleType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }

        /**
         * Author part of a list entry; every field is a String, including userType and vipShop,
         * each null until set.
         */
        public static class UserInfoBean implements Serializable {
            private String userId;
            private String userName;
            private String userType;
            private String avatar;
            private String vipShop;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getVipShop() {
                return vipShop;
            }

            public void setVipShop(String vipShop) {
                this.vipShop = vipShop;
            }
        }
    }
}
