/*
 * Holds a list of companyScore and companyContent string pairs together with an int count, stored
 * and returned as given.
 */
package com.jallatix.express.models;

import java.io.Serializable;
import java.util.List;

public class kuaidiPingjia implements Serializable {
    private List<ListBean> list;
    /**
     * Not derived from list, so it can differ from list.size(); it is 0 if never set.
     */
    private int count;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static class ListBean implements Serializable {
        /**
         * The score is text; nothing here limits it to a range or number format.
         */
        private String companyScore;
        private String companyContent;

        public String getCompanyScore() {
            return companyScore;
        }

        public void setCompanyScore(String companyScore) {
            this.companyScore = companyScore;
        }

        public String getCompanyContent() {
            return companyContent;
        }

        public void setCompanyContent(String companyContent) {
            this.companyContent = companyContent;
        }
    }
}
