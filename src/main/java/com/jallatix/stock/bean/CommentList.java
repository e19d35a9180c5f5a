/*
 * Holds a page of comments: a result flag, an info text, a total count and a list of comment
 * entries. Each entry has ids, an author name and avatar, content, a time and a reply pair. The
 * class has only getters and setters, and nothing is parsed or checked.
 */
package com.jallatix.stock.bean;

import java.util.List;

/**
 * Answer of a circle post's comments.
 */
public class CommentList {
    private boolean resultFlag;
    private String info;
    /**
     * Stands apart from the size of data; nothing here keeps the two equal.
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

    public static class DataBean {
        /**
         * Every entry field is a string, ids included.
         */
        private String id;
        private String userId;
        private String userName;
        private String avatar;
        private String content;
        /**
         * The time is kept as a string rather than as the long times of the other beans, so
         * sorting by it compares text.
         */
        private String createTime;
        /**
         * replyUserId and userNameReply form a second user pair beside userId and userName; both
         * stay null when not set.
         */
        private String replyUserId;
        private String userNameReply;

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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public String getReplyUserId() {
            return replyUserId;
        }

        public void setReplyUserId(String replyUserId) {
            this.replyUserId = replyUserId;
        }

        public String getUserNameReply() {
            return userNameReply;
        }

        public void setUserNameReply(String userNameReply) {
            this.userNameReply = userNameReply;
        }
    }
}
