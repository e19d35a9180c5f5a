/*
 * Holds a code, a message and a data object with an int totalNum and a list of visit entries. Each
 * entry is a user id, user name, avatar, visit time and address as Strings, all behind plain
 * getters and setters with no logic.
 */
package com.jallatix.mycustomer.bean;

import java.util.List;

public class MyVisitBean {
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
         * totalNum is its own field and is not derived from visitList, so it and visitList.size()
         * can differ.
         */
        private int totalNum;
        /**
         * Null until setVisitList is called. The getter hands back the stored list itself, so
         * adding to it changes this bean.
         */
        private List<VisitListBean> visitList;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<VisitListBean> getVisitList() {
            return visitList;
        }

        public void setVisitList(List<VisitListBean> visitList) {
            this.visitList = visitList;
        }

        public static class VisitListBean {
            private String userId;
            private String userName;
            private String avatar;
            /**
             * visitTime is text with no parsing here. Sorting by it as a String orders by
             * characters, which matches time order only when every value has the same fixed-width
             * format.
             */
            private String visitTime;
            private String address;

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

            public String getVisitTime() {
                return visitTime;
            }

            public void setVisitTime(String visitTime) {
                this.visitTime = visitTime;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
