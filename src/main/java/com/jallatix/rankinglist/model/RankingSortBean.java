/*
 * Plain holder of the category ranking response: the response, its page data, then one entry per
 * category. Getters hand back fields unchanged, so object fields read null and int fields 0 when
 * unset. Nothing checks that code is 0 before data is filled.
 */
package com.jallatix.rankinglist.model;

import java.util.List;

/**
 * One page of the category ranking: each category's rank, name, count and page. code 0 means success.
 */
public class RankingSortBean {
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
        private int totalNum;
        /**
         * Null when unset, so check it before asking its size.
         */
        private List<Category1ListBean> category1List;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<Category1ListBean> getCategory1List() {
            return category1List;
        }

        public void setCategory1List(List<Category1ListBean> category1List) {
            this.category1List = category1List;
        }

        public static class Category1ListBean {
            /**
             * The list order is whatever the response gives; nothing here sorts the entries by
             * ranking.
             */
            private int ranking;
            private String name;
            private int total;
            /**
             * url is returned as stored text, with no check that it is a well-formed link, and is
             * null when unset.
             */
            private String url;

            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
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
