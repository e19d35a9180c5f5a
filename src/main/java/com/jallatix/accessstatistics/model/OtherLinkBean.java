package com.jallatix.accessstatistics.model;

/**
 * One source link of the visits: the link, its page views (pv) and visitors (uv), as the text split from "pv_uv".
 */
public class OtherLinkBean {
    private String link;
    private String pv;
    private String uv;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }
}
