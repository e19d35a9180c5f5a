/*
 * Carries the result of a request for one user's posts: a success flag, a message, a total count
 * and a list of DataBean entries. Accessors only store and return fields, so nothing here checks
 * that totalCount matches the list size, and fields left unset read false, 0 or null.
 */
package com.jallatix.stock.bean;

import java.util.List;

/**
 * Answer of one user's circle posts.
 */
public class OneSelfCirBean {
    private boolean resultFlag;
    private String info;
    private int totalCount;
    /**
     * Null until setData is called, so readers of getData must handle null as well as an empty
     * list.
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

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One post entry; both counts are ints that read 0 when never set, the same as a real count of
     * zero.
     */
    public static class DataBean {
        private String id;
        private String userId;
        private String content;
        private String createTime;
        private int commentCount;
        private int likeCount;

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
    }
}
