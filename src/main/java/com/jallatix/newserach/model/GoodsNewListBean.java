package com.jallatix.newserach.model;

import java.util.List;

/**
 * Goods list wrapped in code and data (the list kinds 1 and 2 of the goods list): numfound
 * products in all, one page of them in prslist.
 */
public class GoodsNewListBean {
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

    public static class DataBean {
        private int numfound;
        private List<GoodsBean.PrslistBean> prslist;

        public int getNumfound() {
            return numfound;
        }

        public void setNumfound(int numfound) {
            this.numfound = numfound;
        }

        public List<GoodsBean.PrslistBean> getPrslist() {
            return prslist;
        }

        public void setPrslist(List<GoodsBean.PrslistBean> prslist) {
            this.prslist = prslist;
        }
    }
}
