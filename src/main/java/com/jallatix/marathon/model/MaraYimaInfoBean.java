/*
 * Holds one page of news: the items on this page and the total count across all pages. A list
 * screen adds each page's datas to what it already shows and compares the count against total to
 * decide whether to ask for more.
 */
package com.jallatix.marathon.model;

import java.io.Serializable;
import java.util.List;

/** A page of marathon news and their total. */
public class MaraYimaInfoBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * total counts all items, not just this page. For example, with total 23 and ten items per
         * page, after two pages 20 of 23 are loaded, so one more request is still needed.
         */
        private int total;
        /**
         * May be null or empty on the last page, or when there are no news items at all.
         */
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
            /**
             * The id a detail request uses to fetch the full item, which comes back as
             * MarathonCompeteInfoBean.
             */
            private int id;
            private String newsTitle;
            /**
             * titlePic and createTime are plain strings, shown as received; nothing here parses or
             * formats them.
             */
            private String titlePic;
            private String createTime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNewsTitle() {
                return newsTitle;
            }

            public void setNewsTitle(String newsTitle) {
                this.newsTitle = newsTitle;
            }

            public String getTitlePic() {
                return titlePic;
            }

            public void setTitlePic(String titlePic) {
                this.titlePic = titlePic;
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
