/*
 * Holds a page of group-chat messages: code, message, and data with a total count and the messages
 * under result.common.
 */
package com.jallatix.chatGroup;

import java.util.List;

/**
 * One page of a group chat's messages, with the total count.
 */
public class GroupMessageListBean {
    private int code;
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        /**
         * count is set independently of common, so it need not equal the size of this page's list.
         */
        private int count;
        private ResultBean result;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {
            /**
             * The messages are GroupMsgBean items. The list is null until set, so check it before
             * iterating.
             */
            private List<GroupMsgBean> common;

            public List<GroupMsgBean> getCommon() {
                return common;
            }

            public void setCommon(List<GroupMsgBean> common) {
                this.common = common;
            }

        }
    }
}
