/*
 * Wraps a response in the same three levels as the market list: a code and a message outside, and
 * a DataBean inside with the total and the item list. All members are plain fields with getters
 * and setters, and nothing is validated or copied, so strings and lists stay null and ints stay 0
 * until set.
 */
package com.jallatix.video;

import java.io.Serializable;
import java.util.List;

/** A page of the seller's own videos and their total. */
public class VideoBean {
    private int code;
    private String message;
    /**
     * Null until setData runs, so read getData() and then getVideoList() with a null check at each
     * level.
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
         * Set independently of videoList, so it need not equal the list's size.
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
         * Returns the held list itself, so edits made by the caller change the bean.
         */
        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        /**
         * Items are Serializable while their containers are not, so a single item can be
         * serialized on its own, for example into a Bundle.
         */
        public static class VideoListBean implements Serializable {
            private int id;
            private String title;
            private String description;
            private String videoFaceUrl;
            private String videoUrl;
            /**
             * createTime and updateTime are kept as strings exactly as set; nothing here parses or
             * orders them.
             */
            private String createTime;
            private String updateTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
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

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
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
