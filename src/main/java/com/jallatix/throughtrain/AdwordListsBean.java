/*
 * Holds the parsed list of through-train orders for a product in three nested levels. The outer
 * object wraps adwordBean, which wraps adwordList, whose entries each carry one order's fields.
 * Each field is a plain getter and setter pair with no checks.
 */
package com.jallatix.throughtrain;

import java.util.List;

/**
 * The through-train (keyword promotion) orders of one product: each with its keywords, price
 * in fen, and start and end times (milliseconds as text).
 */
public class AdwordListsBean {
    /**
     * Stays null if the answer had no adwordBean, so callers must check it before reading the
     * list.
     */
    private AdwordBeanBean adwordBean;

    public AdwordBeanBean getAdwordBean() {
        return adwordBean;
    }

    public void setAdwordBean(AdwordBeanBean adwordBean) {
        this.adwordBean = adwordBean;
    }

    public static class AdwordBeanBean {
        /**
         * May be null or empty when the product has no orders.
         */
        private List<AdwordListBean> adwordList;

        public List<AdwordListBean> getAdwordList() {
            return adwordList;
        }

        public void setAdwordList(List<AdwordListBean> adwordList) {
            this.adwordList = adwordList;
        }

        public static class AdwordListBean {
            /**
             * All four values are kept as text, so callers parse the price and the times
             * themselves. An absent field reads as null.
             */
            private String keywords;
            private String totalprice;
            private String createtime;
            private String maturitytime;

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getTotalprice() {
                return totalprice;
            }

            public void setTotalprice(String totalprice) {
                this.totalprice = totalprice;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getMaturitytime() {
                return maturitytime;
            }

            public void setMaturitytime(String maturitytime) {
                this.maturitytime = maturitytime;
            }
        }
    }
}
