/*
 * Holds the topic list on two levels: list holds the ListBean groups, and each group holds its
 * ZtListBean topics in ztList. Every topic value, including zq and both dates, is kept as a string
 * exactly as given. Nothing parses, checks or defaults these values, so a field that is never set
 * stays null.
 */
package com.jallatix.extension.bean;

import java.util.List;

/**
 * The promotion topics, grouped by industry (hy): each topic's picture, keywords, update period (zq in days), dates and whether the shop has joined it (flag "0": not joined).
 */
public class ExtensionListBean {
    /**
     * Null until setList is called, so a caller should check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String hy;
        /**
         * May be null or empty; a group with no topics then has nothing to list.
         */
        private List<ZtListBean> ztList;

        public String getHy() {
            return hy;
        }

        public void setHy(String hy) {
            this.hy = hy;
        }

        public List<ZtListBean> getZtList() {
            return ztList;
        }

        public void setZtList(List<ZtListBean> ztList) {
            this.ztList = ztList;
        }

        public static class ZtListBean {
            private String ztId;
            private String title;
            private String keywords;
            private String xgtUrl;
            /**
             * A string, so a period of 7 days arrives as "7" and must be parsed, for example with
             * Integer.parseInt, before any date arithmetic.
             */
            private String zq;
            private String startTime;
            private String nextTime;
            /**
             * Being a String, it must be compared with "0".equals(flag), not ==, to tell joined
             * from not joined.
             */
            private String flag;
            private String ztPath;

            public String getZtId() {
                return ztId;
            }

            public void setZtId(String ztId) {
                this.ztId = ztId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getXgtUrl() {
                return xgtUrl;
            }

            public void setXgtUrl(String xgtUrl) {
                this.xgtUrl = xgtUrl;
            }

            public String getZq() {
                return zq;
            }

            public void setZq(String zq) {
                this.zq = zq;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getNextTime() {
                return nextTime;
            }

            public void setNextTime(String nextTime) {
                this.nextTime = nextTime;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getZtPath() {
                return ztPath;
            }

            public void setZtPath(String ztPath) {
                this.ztPath = ztPath;
            }
        }
    }
}
