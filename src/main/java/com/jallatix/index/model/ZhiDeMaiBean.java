/*
 * Models one page of entries in three nested levels: the outer bean keeps a PageBean, the PageBean
 * keeps a total and a list of DatasBean, and each DatasBean keeps the text fields of one entry.
 * Reading an entry means going through getPage() and then getDatas(), and either call gives null
 * when that level was never set.
 */
package com.jallatix.index.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class ZhiDeMaiBean implements Serializable {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean implements Serializable {
        /**
         * Stays 0 when unset and is kept separately from datas, so nothing here ties it to
         * datas.size().
         */
        private int total;
        private List<DatasBean> datas;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public void setDatas(List<DatasBean> datas) {
            this.datas = datas;
        }

        public static class DatasBean implements Serializable {
            private String id;
            private String title;
            private String picture;
            private String introduction;
            private String userName;
            /**
             * Counts are kept as Strings, so showing them needs no parsing but comparing or adding
             * them does; each is null until set.
             */
            private String likeCount;
            private String unlikeCount;
            /**
             * Also a String: no date parsing happens in this class, so its format is whatever the
             * setter received.
             */
            private String createTime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
            }

            public String getUnlikeCount() {
                return unlikeCount;
            }

            public void setUnlikeCount(String unlikeCount) {
                this.unlikeCount = unlikeCount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }
        }
    }
}
