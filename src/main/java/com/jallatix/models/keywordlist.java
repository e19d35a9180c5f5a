/*
 * Holds an int threadSum and a list of entries, each a target and a total, with plain getters and
 * setters. Unlike most beans here it has no code or message field.
 */
package com.jallatix.models;

import java.util.List;

/** The hot search words: each word (target) and how often it was searched (total). */
public class keywordlist {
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
        private String target;
        /**
         * total is a String, so sorting by it needs a parse first. As text "9" sorts after "15",
         * while Integer.parseInt puts 9 before 15, and parseInt throws NumberFormatException on
         * null or non-numeric text.
         */
        private String total;

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
