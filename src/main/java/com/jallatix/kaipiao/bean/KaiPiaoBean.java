/*
 * Holds an invoice application as buyer fields (name, telephone, account, address, tax number) and
 * a list of DetailBean line items. All values are strings set through plain setters with no
 * checks. Both classes implement Serializable, so an instance can be written out whole while the
 * stored List is serializable.
 */
package com.jallatix.kaipiao.bean;

import java.io.Serializable;
import java.util.List;

public class KaiPiaoBean implements Serializable {
    /**
     * Buyer fields are independent strings; nothing here requires any of them to be set.
     */
    private String buyername;
    /**
     * The setter keeps the given list reference, and an unset list stays null.
     */
    private List<DetailBean> detail;
    private String telephone;
    private String account;
    private String address;
    private String taxnum;

    public String getBuyername() {
        return buyername;
    }

    public void setBuyername(String buyername) {
        this.buyername = buyername;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTaxnum() {
        return taxnum;
    }

    public void setTaxnum(String taxnum) {
        this.taxnum = taxnum;
    }

    /**
     * One line item with the same eight fields as FaPiaoDesBean.DataBean.ListBean but no id.
     */
    public static class DetailBean implements Serializable {
        private String goodsname;
        /**
         * num and price are text, so a caller computing a line amount must parse both first.
         */
        private String num;
        private String price;
        private String spbm;
        private String spec;
        private String hsbz;
        private String taxrate;
        private String unit;

        public String getGoodsname() {
            return goodsname;
        }

        public void setGoodsname(String goodsname) {
            this.goodsname = goodsname;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSpbm() {
            return spbm;
        }

        public void setSpbm(String spbm) {
            this.spbm = spbm;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getHsbz() {
            return hsbz;
        }

        public void setHsbz(String hsbz) {
            this.hsbz = hsbz;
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
    }
}
