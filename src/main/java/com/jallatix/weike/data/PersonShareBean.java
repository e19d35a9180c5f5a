/*
 * Holds a result made of a string status code, a message and one DataBean, which pairs a count
 * with a list of people. Each person is given by an id, a name and an avatar. Every accessor only
 * stores or returns its field: setters keep exactly what they receive and getters hand back the
 * same references. Nothing checks or derives values, so unset objects stay null and the count
 * stays 0.
 */
package com.jallatix.weike.data;

import java.util.List;

public class PersonShareBean {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
         * Kept apart from the list, so it need not equal resultlist.size(); nothing here keeps the
         * two in step.
         */
        private int numfound;
        private List<ResultlistBean> resultlist;

        public int getNumfound() {
            return numfound;
        }

        public void setNumfound(int numfound) {
            this.numfound = numfound;
        }

        public List<ResultlistBean> getResultlist() {
            return resultlist;
        }

        public void setResultlist(List<ResultlistBean> resultlist) {
            this.resultlist = resultlist;
        }

        public static class ResultlistBean {
            private String userId;
            private String userName;
            private String avatar;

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
        }
    }
}
