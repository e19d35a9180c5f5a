/*
 * Holds a result with a string status code, a message and a DataBean wrapping one list of
 * TrackTopListBean entries. Each entry gives a user's id, name, avatar and sale amount. The list
 * keeps whatever order it was set in; nothing here sorts it by saleAmount or checks its contents.
 */
package com.jallatix.weike.data;

import java.util.List;

public class ShareRankBean {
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
         * Null until set; the getter returns the stored list itself, so changes made through it
         * are seen by every holder of this DataBean.
         */
        private List<TrackTopListBean> trackTopList;

        public List<TrackTopListBean> getTrackTopList() {
            return trackTopList;
        }

        public void setTrackTopList(List<TrackTopListBean> trackTopList) {
            this.trackTopList = trackTopList;
        }

        public static class TrackTopListBean {
            private String userId;
            private String userName;
            private String avatar;
            /**
             * A string, not a number, so ordering by it as text puts "9" after "10"; numeric
             * comparisons need parsing first.
             */
            private String saleAmount;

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

            public String getSaleAmount() {
                return saleAmount;
            }

            public void setSaleAmount(String saleAmount) {
                this.saleAmount = saleAmount;
            }
        }
    }
}
