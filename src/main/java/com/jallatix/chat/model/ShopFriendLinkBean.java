/*
 * Holds a status code and a Data object wrapping a list of links, each with a title and a url
 * string. Its nested classes are named Data and FriendLinkList rather than DataBean and ListBean,
 * so code written against those names must use these instead.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with the links a shop shows on its chat info page.
 */
public class ShopFriendLinkBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<FriendLinkList> friendLinkList;

        public List<FriendLinkList> getFriendLinkList() {
            return friendLinkList;
        }

        public void setFriendLinkList(List<FriendLinkList> friendLinkList) {
            this.friendLinkList = friendLinkList;
        }

        /**
         * FriendLinkList names one entry, not a list; the list itself is friendLinkList in Data.
         */
        public static class FriendLinkList {
            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }
    }
}
