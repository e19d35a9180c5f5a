/*
 * Holds one page's address with its page-view and visitor counts, all kept as strings, and adds a
 * scheme to the address when it is read.
 */
package com.jallatix.accessstatistics.model;

public class PageViewEntryBean {
    /**
     * pageviews : 643
     * visitors : 5
     */

    private String url;
    private String pageviews;
    private String visitors;

    public PageViewEntryBean(String url, String pageviews, String visitors) {
        this.url = url;
        this.pageviews = pageviews;
        this.visitors = visitors;
    }

    public String getUrl() {
        if (url != null && url.indexOf("http://") < 0 && url.indexOf("https://") < 0) {
            url = "http://" + url;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageviews() {
        return pageviews;
    }

    public void setPageviews(String pageviews) {
        this.pageviews = pageviews;
    }

    public String getVisitors() {
        return visitors;
    }

    public void setVisitors(String visitors) {
        this.visitors = visitors;
    }
}
