/*
 * Holds the banner list as a flat list of entries, one per picture, in the order received.
 */
package com.jallatix.marathon.model;

import java.io.Serializable;
import java.util.List;

/** The marathon page's banner pictures and where each leads. */
public class MarathonAdImgBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int id;
        /**
         * picUrl is the image to load; picLink is where a tap goes. Either may be null or empty,
         * so check them before loading or opening.
         */
        private String picUrl;
        private String picLink;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicLink() {
            return picLink;
        }

        public void setPicLink(String picLink) {
            this.picLink = picLink;
        }

    }
}
