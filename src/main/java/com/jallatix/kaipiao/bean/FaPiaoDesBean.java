/*
 * Holds invoice line items as a code plus a DataBean wrapping a list of ListBean rows, each row
 * with its goods name, price, tax rate, unit, spec, quantity and further strings. Every class in
 * the tree implements Serializable, so an instance can be written out whole. That works only while
 * the List put into DataBean is itself serializable.
 */
package com.jallatix.kaipiao.bean;

import java.io.Serializable;
import java.util.List;

public class FaPiaoDesBean implements Serializable {
    private DataBean data;
    /**
     * An int, so 0 when never set; nothing here says which values mean success.
     */
    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class DataBean implements Serializable {
        /**
         * The setter keeps the given list reference, and the getter returns it unchanged.
         */
        private List<FaPiaoDesBean.DataBean.ListBean> list;

        public List<FaPiaoDesBean.DataBean.ListBean> getList() {
            return list;
        }

        public void setList(List<FaPiaoDesBean.DataBean.ListBean> list) {
            this.list = list;
        }

        /**
         * Has the same eight line fields as KaiPiaoBean.DetailBean plus an id. The two types are
         * unrelated, so moving data between them means copying field by field.
         */
        public static class ListBean implements Serializable {
            private String goodsname;
            /**
             * price, taxrate and num are all strings, so a caller must parse them before computing
             * a line total.
             */
            private String price;
            private String taxrate;
            private String unit;
            private String spec;
            private String num;
            /**
             * Stored as given; nothing here checks its format.
             */
            private String spbm;
            private String hsbz;
            /**
             * The one field that KaiPiaoBean.DetailBean lacks.
             */
            private String id;

            public String getGoodsname() {
                return goodsname;
            }

            public void setGoodsname(String goodsname) {
                this.goodsname = goodsname;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getTaxrate() {
                return taxrate;
            }

            public void setTaxrate(String taxrate) {
                this.taxrate = taxrate;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getSpbm() {
                return spbm;
            }

            public void setSpbm(String spbm) {
                this.spbm = spbm;
            }

            public String getHsbz() {
                return hsbz;
            }

            public void setHsbz(String hsbz) {
                this.hsbz = hsbz;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
