/*
 * Holds a topic-list answer: code and message, then a data part with a total and a list of topics,
 * each with an int id and a name. The class has plain getters and setters only.
 */
package com.jallatix.smallprogram.model;

import java.util.List;

public class SmallSubjectBean {
    private int code;
    private String message;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored on its own; nothing keeps it equal to the size of topicList.
         */
        private int total;
        private List<TopicListBean> topicList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<TopicListBean> getTopicList() {
            return topicList;
        }

        public void setTopicList(List<TopicListBean> topicList) {
            this.topicList = topicList;
        }

        /**
         * Topic ids are ints here, unlike the string product ids in the other beans.
         */
        public static class TopicListBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
