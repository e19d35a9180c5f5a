package com.jallatix.video.bean;

/** What to share for a gallery item: its page and picture. */
public class PhotoShareBean {
    private String shareUrl;
    private String shareImgUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

}
