/*
 * Groups a post summary and a post list as nested mutable holders: myBbsList owns a ThreadSumBean
 * and a list of its own nested CommonBean, each of which may own a RelateBean. Every accessor only
 * reads or assigns a field, so callers build the whole tree through the setters.
 */
package com.jallatix.bbs;

import java.util.List;

/** The user's own forum posts (threadSum.threads is their total), each with the thread it replies to (relate) and the app it came from (appcate). */
public class myBbsList {
    private ThreadSumBean threadSum;
    /**
     * Holds myBbsList.CommonBean, the nested type below, not the top-level
     * com.jallatix.bbs.CommonBean; inside this file the nested name shadows the package one.
     */
    private List<CommonBean> common;

    public ThreadSumBean getThreadSum() {
        return threadSum;
    }

    public void setThreadSum(ThreadSumBean threadSum) {
        this.threadSum = threadSum;
    }

    public List<CommonBean> getCommon() {
        return common;
    }

    public void setCommon(List<CommonBean> common) {
        this.common = common;
    }

    public static class ThreadSumBean {
        /**
         * Starts at 0 and is not derived from common; setCommon leaves it unchanged.
         */
        private int threads;

        public int getThreads() {
            return threads;
        }

        public void setThreads(int threads) {
            this.threads = threads;
        }

    }

    /**
     * Unlike the top-level CommonBean, this one has message, appcate and relate but no subject,
     * views or attachment; every value is stored as given, with no checks.
     */
    public static class CommonBean {
        private String tid;
        private String message;
        private String author;
        private String dateline;
        private String appcate;
        private RelateBean relate;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getAppcate() {
            return appcate;
        }

        public void setAppcate(String appcate) {
            this.appcate = appcate;
        }

        public RelateBean getRelate() {
            return relate;
        }

        public void setRelate(RelateBean relate) {
            this.relate = relate;
        }

        public static class RelateBean {
            /**
             * replies is a String, so any count arithmetic needs it parsed first.
             */
            private String replies;
            private String message;

            public String getReplies() {
                return replies;
            }

            public void setReplies(String replies) {
                this.replies = replies;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

        }
    }
}
