/*
 * Holds a list of entries, each with the sender name, content and creation time as strings.
 */
package com.jallatix.laobanniang;

import java.util.List;

public class pingjia {
    /**
     * Null until set; the getter returns the stored list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String fromUserName;
        private String content;
        /**
         * A string, so any date handling is left to the caller.
         */
        private String createTime;

        public String getFromUserName() {
            return fromUserName;
        }

        public void setFromUserName(String fromUserName) {
            this.fromUserName = fromUserName;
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
}
