/*
 * Plain holder with no logic, three levels deep: the response, its page data, and one entry per
 * keyword. Every getter returns its field exactly as set, so unset objects read as null and unset
 * ints as 0. Nothing ties code to data, so a reader checks both before walking the list.
 */
package com.jallatix.rankinglist.model;

import java.util.List;

/**
 * One page of the keyword ranking: each keyword's rank, name, search count and trend (balance "1": down, "2": up). code 0 means success.
 */
public class RankingKeyBean {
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
         * Null when unset, so callers guard it before iterating or asking its size.
         */
        private List<KeywordsListBean> keywordsList;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public List<KeywordsListBean> getKeywordsList() {
            return keywordsList;
        }

        public void setKeywordsList(List<KeywordsListBean> keywordsList) {
            this.keywordsList = keywordsList;
        }

        public static class KeywordsListBean {
            private int ranking;
            private String name;
            private int total;
            /**
             * balance is a String rather than an int, so compare it with equals against "1" or
             * "2"; null or any other value matches neither.
             */
            private String balance;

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

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }
        }
    }
}
