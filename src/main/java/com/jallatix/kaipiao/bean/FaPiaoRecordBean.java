/*
 * Holds the invoice records. FaPiaoDetailActivity parses its request's answer into this type and
 * treats code 0 as success. It then walks data.list, matching each ListBean by fpqqlsh and taking
 * a picture address from jallatixUrl or curl. Every nested class is Serializable as well.
 */
package com.jallatix.kaipiao.bean;

import java.io.Serializable;
import java.util.List;

public class FaPiaoRecordBean implements Serializable {
    /**
     * FaPiaoDetailActivity accepts an answer only when this is 0 and data is present.
     */
    private int code;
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
         * May be null or empty; the detail screen checks for null in its loop and then shows the
         * issuing text.
         */
        private List<FaPiaoRecordBean.DataBean.ListBean> list;

        public List<FaPiaoRecordBean.DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<FaPiaoRecordBean.DataBean.ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String id;
            /**
             * The key FaPiaoDetailActivity matches against the serial it was given, using equals.
             */
            private String fpqqlsh;
            /**
             * Preferred picture address on the detail screen when non-empty.
             */
            private String jallatixUrl;
            /**
             * Fallback picture address, used when jallatixUrl is null or empty.
             */
            private String curl;
            private String buyername;
            private String cmt;
            /**
             * A single string here, unlike KaiPiaoBean, which keeps its details as a list of
             * DetailBean.
             */
            private String detail;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFpqqlsh() {
                return fpqqlsh;
            }

            public void setFpqqlsh(String fpqqlsh) {
                this.fpqqlsh = fpqqlsh;
            }

            public String getJallatixUrl() {
                return jallatixUrl;
            }

            public void setJallatixUrl(String jallatixUrl) {
                this.jallatixUrl = jallatixUrl;
            }

            public String getCurl() {
                return curl;
            }

            public void setCurl(String curl) {
                this.curl = curl;
            }

            public String getBuyername() {
                return buyername;
            }

            public void setBuyername(String buyername) {
                this.buyername = buyername;
            }

            public String getCmt() {
                return cmt;
            }

            public void setCmt(String cmt) {
                this.cmt = cmt;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }
        }
    }
}
