/*
 * Stores the current picture's URL beside a list of ImgListBean entries, each an id, a picture URL
 * and an upload time. All of these are strings behind plain getters and setters, with no checks
 * and no copies.
 */
package com.jallatix.video.bean;

import java.util.List;

/** A gallery picture (curImgUrl) and the pictures of its album to page through. */
public class PhotoDetailBean {
    /**
     * Nothing here ties it to imgList, so it need not match any entry's picUrl.
     */
    private String curImgUrl;
    private List<ImgListBean> imgList;

    public String getCurImgUrl() {
        return curImgUrl;
    }

    public void setCurImgUrl(String curImgUrl) {
        this.curImgUrl = curImgUrl;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }

    public static class ImgListBean {
        private String id;
        private String picUrl;
        private String uploadTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

    }
}
