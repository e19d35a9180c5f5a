/*
 * Holds a response in three nested levels. The outer object carries a numeric code, a message and
 * a DataBean, and the DataBean carries a total and a list of VideoListBean items. Every member is
 * a field with a plain getter and setter, so nothing is checked, defaulted or copied: ints start
 * at 0, and strings and lists start at null until they are set.
 */
package com.jallatix.video;

import java.io.Serializable;
import java.util.List;

/** A page of the market's videos (with their shops and play counts) and their total. */
public class AllVideoBean {
    private int code;
    private String message;
    /**
     * Null until setData runs, so callers reading getData().getVideoList() must check both levels
     * for null.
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored separately from videoList and never derived from its size, so the two can differ,
         * for example a total of 40 beside a list of 10 items.
         */
        private int total;
        private List<VideoListBean> videoList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Returns the held list itself, not a copy, so changes made by the caller change the bean.
         */
        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        /**
         * Only this item class implements Serializable, so a single item can go through Java
         * serialization, for example as an Intent extra, while DataBean and the outer bean cannot.
         */
        public static class VideoListBean implements Serializable {
            private int id;
            /**
             * A plain int that is only ever set here, never incremented.
             */
            private int videoPlayNum;
            private String title;
            private String shopName;
            private String videoFaceUrl;
            private String videoUrl;
            private String description;
            private String updateTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getVideoPlayNum() {
                return videoPlayNum;
            }

            public void setVideoPlayNum(int videoPlayNum) {
                this.videoPlayNum = videoPlayNum;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getVideoFaceUrl() {
                return videoFaceUrl;
            }

            public void setVideoFaceUrl(String videoFaceUrl) {
                this.videoFaceUrl = videoFaceUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

        }
    }
}
