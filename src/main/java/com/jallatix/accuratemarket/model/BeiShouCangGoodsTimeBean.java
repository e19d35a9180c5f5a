/*
 * Holds one page of collected goods: common has one row per product with favolitenId, title,
 * picture and how many times it was collected. Nothing ties threadSum to common's size, so a page
 * can hold fewer rows than the total says.
 */
package com.jallatix.accuratemarket.model;

import java.util.List;

/**
 * The shop's goods that buyers have collected, one page of them: threadSum is the total, common the rows.
 */
public class BeiShouCangGoodsTimeBean {
    private int threadSum;
    private List<CommonBean> common;

    public int getThreadSum() {
        return threadSum;
    }

    public void setThreadSum(int threadSum) {
        this.threadSum = threadSum;
    }

    public List<CommonBean> getCommon() {
        return common;
    }

    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

    public static class CommonBean {
        /**
         * A long, so ids beyond the int range of about 2.1 billion still fit.
         */
        private long favolitenId;
        private String title;
        private String pic;
        /**
         * Reads 0 until set, as does threadSum.
         */
        private int count;

        public long getFavolitenId() {
            return favolitenId;
        }

        public void setFavolitenId(long favolitenId) {
            this.favolitenId = favolitenId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
