/*
 * Wraps one page of comments. code, message and resultFlag surround a data block that holds the
 * overall total and this page's comments, each with an author name, a numeric creation time and
 * its text.
 */
package com.jallatix.exposure.models;

import java.util.List;

public class ExposeCommetBean {
    private int code;
    private String message;
    /**
     * Kept apart from code. This class does not link the two.
     */
    private boolean resultFlag;
    /**
     * Stays null until it is set, so check it before reading total or the list.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A count across all pages, not the size of commentList.
         */
        private int total;
        private List<CommentListBean> commentList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        public static class CommentListBean {
            private String commentName;
            /**
             * A long number rather than formatted text. This class does not fix its unit.
             */
            private long createTime;
            /**
             * The body of the comment.
             */
            private String context;

            public String getCommentName() {
                return commentName;
            }

            public void setCommentName(String commentName) {
                this.commentName = commentName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public String getContext() {
                return context;
            }

            public void setContext(String context) {
                this.context = context;
            }
        }
    }
}
