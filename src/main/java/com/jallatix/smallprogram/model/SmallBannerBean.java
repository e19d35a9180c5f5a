/*
 * Holds a banner page: a code and a message wrap a DataBean with a total and a bannerList. Each
 * BannerListBean pairs an int id and a name with two strings, picPath and bannerUrl. No method
 * builds, filters or sorts the list; it is kept as set.
 */
package com.jallatix.smallprogram.model;

import java.util.List;

public class SmallBannerBean {
    private int code;
    private String message;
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
         * total is stored separately from bannerList, and nothing keeps it equal to the list size.
         */
        private int total;
        private List<BannerListBean> bannerList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        /**
         * Being a static nested class, it can be created without an outer DataBean instance. Its
         * id reads 0 until set, and its strings read null.
         */
        public static class BannerListBean {
            private int id;
            private String name;
            private String picPath;
            private String bannerUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getBannerUrl() {
                return bannerUrl;
            }

            public void setBannerUrl(String bannerUrl) {
                this.bannerUrl = bannerUrl;
            }
        }
    }
}
