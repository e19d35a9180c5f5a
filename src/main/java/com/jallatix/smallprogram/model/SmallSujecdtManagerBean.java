/*
 * Holds the products of a topic: code and message, then a data part whose list entries carry a
 * product id, a title, a picture, an int sell flag and a check flag. The class has only getters
 * and setters, and data and topicList stay null until they are set.
 */
package com.jallatix.smallprogram.model;

import java.util.List;

public class SmallSujecdtManagerBean {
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
        private List<TopicListBean> topicList;

        public List<TopicListBean> getTopicList() {
            return topicList;
        }

        public void setTopicList(List<TopicListBean> topicList) {
            this.topicList = topicList;
        }

        /**
         * Has the same nested name as the topic entry in SmallSubjectBean but is a different type
         * with product fields, so imports must name the right outer class.
         */
        public static class TopicListBean {
            private String productId;
            private String productTitle;
            private String picture;
            /**
             * Stored as an int; this class gives no meaning to its values.
             */
            private int sellFlag;
            /**
             * A boolean read through isCheck; it starts false on each new entry and changes only
             * through setCheck.
             */
            private boolean check;

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public String getProductTitle() {
                return productTitle;
            }

            public void setProductTitle(String productTitle) {
                this.productTitle = productTitle;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getSellFlag() {
                return sellFlag;
            }

            public void setSellFlag(int sellFlag) {
                this.sellFlag = sellFlag;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
