/*
 * Plain holder for one keyword's detail response, three levels deep: the response, its data, then
 * the keyword summary and its list of ads beside the two prices. Getters return fields as set,
 * without checks or conversion, so every object field, keyWordsView and listAd included, may be
 * null.
 */
package com.jallatix.rankinglist.model;

import java.util.List;

/**
 * One keyword's ranking detail: its searches and level, the ad prices (top4, other; in fen) and the ads placed on it (times in milliseconds). code 0 means success.
 */
public class RankingKeyDetailBean {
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
        private KeyWordsViewBean keyWordsView;
        /**
         * Prices stay Strings of fen; to show yuan, parse the String and divide by 100, so "1500"
         * becomes 15.00. Parsing fails on null or on text that is not a number.
         */
        private String top4;
        private String other;
        /**
         * Null when the response carried no ad list, so guard it before iterating.
         */
        private List<ListAdBean> listAd;

        public KeyWordsViewBean getKeyWordsView() {
            return keyWordsView;
        }

        public void setKeyWordsView(KeyWordsViewBean keyWordsView) {
            this.keyWordsView = keyWordsView;
        }

        public String getTop4() {
            return top4;
        }

        public void setTop4(String top4) {
            this.top4 = top4;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }

        public List<ListAdBean> getListAd() {
            return listAd;
        }

        public void setListAd(List<ListAdBean> listAd) {
            this.listAd = listAd;
        }

        public static class KeyWordsViewBean {
            private String name;
            private int total;
            private String levelString;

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

            public String getLevelString() {
                return levelString;
            }

            public void setLevelString(String levelString) {
                this.levelString = levelString;
            }
        }

        public static class ListAdBean {
            private String status;
            private String keywords;
            /**
             * These times are long because millisecond times overflow an int: Integer.MAX_VALUE,
             * 2147483647 ms, is under 25 days, far short of any current epoch time.
             */
            private long publishtime;
            /**
             * maturitytime uses the same unit as publishtime, so maturitytime - publishtime gives
             * the gap between them in ms; 86400000 is one day.
             */
            private long maturitytime;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public long getPublishtime() {
                return publishtime;
            }

            public void setPublishtime(long publishtime) {
                this.publishtime = publishtime;
            }

            public long getMaturitytime() {
                return maturitytime;
            }

            public void setMaturitytime(long maturitytime) {
                this.maturitytime = maturitytime;
            }
        }
    }
}
