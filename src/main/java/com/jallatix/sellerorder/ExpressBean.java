/*
 * Holds a reply with a code and a DataBean of three lists, recentlyUsed, kuaiDi and kuaiYun, whose
 * entries share the same fields: name, code and imageUrl. The three entry types are separate
 * classes with identical shape, so an entry of one type can't go into a list of another without
 * copying its fields. Every class implements Serializable, so a whole reply, lists included, can
 * be put in an Intent or a Bundle as long as the list implementations are serializable too.
 */
package com.jallatix.sellerorder;

import java.io.Serializable;
import java.util.List;

public class ExpressBean implements Serializable {
    private int code;
    /**
     * Null until set, so check it before reading any of the lists.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Each list is null until set and is returned as the same object, not a copy.
         */
        private List<ExpressBean.DataBean.RecentlyUsedBean> recentlyUsed;
        private List<ExpressBean.DataBean.KuaiDiBean> kuaiDi;
        private List<ExpressBean.DataBean.KuaiYunBean> kuaiYun;

        public List<ExpressBean.DataBean.RecentlyUsedBean> getRecentlyUsed() {
            return recentlyUsed;
        }

        public void setRecentlyUsed(List<ExpressBean.DataBean.RecentlyUsedBean> recentlyUsed) {
            this.recentlyUsed = recentlyUsed;
        }

        public List<ExpressBean.DataBean.KuaiDiBean> getKuaiDi() {
            return kuaiDi;
        }

        public void setKuaiDi(List<ExpressBean.DataBean.KuaiDiBean> kuaiDi) {
            this.kuaiDi = kuaiDi;
        }

        public List<ExpressBean.DataBean.KuaiYunBean> getKuaiYun() {
            return kuaiYun;
        }

        public void setKuaiYun(List<ExpressBean.DataBean.KuaiYunBean> kuaiYun) {
            this.kuaiYun = kuaiYun;
        }

        public static class KuaiDiBean implements Serializable {
            private String name;
            /**
             * This entry code is a String and is unrelated to the int reply code on ExpressBean.
             */
            private String code;
            /**
             * Only the image address as text; nothing in this class loads it.
             */
            private String imageUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        /**
         * Same fields as KuaiDiBean but a distinct class, so the two can't be mixed in one typed
         * list.
         */
        public static class KuaiYunBean implements Serializable {
            private String name;
            private String code;
            private String imageUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }

        public static class RecentlyUsedBean implements Serializable {
            private String name;
            private String code;
            private String imageUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
