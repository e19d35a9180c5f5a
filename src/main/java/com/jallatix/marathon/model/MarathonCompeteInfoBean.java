/*
 * Holds a single news item: only the title and the body, with no id or date.
 */
package com.jallatix.marathon.model;

import java.io.Serializable;
import java.util.List;

/** One marathon news item: its title and HTML body. */
public class MarathonCompeteInfoBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String newsTitle;
        /**
         * Markup rather than plain text. It has to be rendered, for example in a WebView with
         * loadDataWithBaseURL; in a TextView the tags would show as raw characters.
         */
        private String newsContent;

        public String getNewsTitle() {
            return newsTitle;
        }

        public void setNewsTitle(String newsTitle) {
            this.newsTitle = newsTitle;
        }

        public String getNewsContent() {
            return newsContent;
        }

        public void setNewsContent(String newsContent) {
            this.newsContent = newsContent;
        }

    }
}
