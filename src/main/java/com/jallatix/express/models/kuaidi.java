/*
 * Wraps a list of KuaidiBean entries. Each holds string fields for id, quyu, name, companyName,
 * picUrl, score and remark, plus a long freight. Each class only stores and returns its fields,
 * and all of them implement Serializable so the list can be written with the outer object.
 */
package com.jallatix.express.models;

import java.io.Serializable;
import java.util.List;

public class kuaidi implements Serializable {
    private List<KuaidiBean> kuaidi;

    public List<KuaidiBean> getKuaidi() {
        return kuaidi;
    }

    public void setKuaidi(List<KuaidiBean> kuaidi) {
        this.kuaidi = kuaidi;
    }

    public static class ListBean implements Serializable {
    }

    public static class KuaidiBean implements Serializable {
        private String id;
        private String quyu;
        private String name;
        private String companyName;
        private String picUrl;
        /**
         * A long, unlike the int freight in ForeignExpressItem.KuaidiBean. The two types are
         * unrelated despite the shared class name, so a value moved from this one into that one
         * must be narrowed with a cast.
         */
        private long freight;
        /**
         * score is a string, so comparing or sorting by it needs parsing first; as text, "10"
         * sorts before "9".
         */
        private String score;
        private String remark;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuyu() {
            return quyu;
        }

        public void setQuyu(String quyu) {
            this.quyu = quyu;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public long getFreight() {
            return freight;
        }

        public void setFreight(long freight) {
            this.freight = freight;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
