/*
 * Holds one list of ListBean entries, one per shop, with its id, name, zy, dz and shopNo. All
 * values are strings kept as given and stay null when never set. Nothing here parses or checks
 * them.
 */
package com.jallatix.extension.bean;

import java.util.List;

/**
 * The shops entered in a promotion topic: name, main products (zy), address (dz) and shop number.
 */
public class ReserveShopBean {
    /**
     * Null until setList is called.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * id and shopNo are separate fields; this class does not tie one to the other.
     */
    public static class ListBean {
        private String id;
        private String shopName;
        private String zy;
        private String dz;
        private String shopNo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getZy() {
            return zy;
        }

        public void setZy(String zy) {
            this.zy = zy;
        }

        public String getDz() {
            return dz;
        }

        public void setDz(String dz) {
            this.dz = dz;
        }

        public String getShopNo() {
            return shopNo;
        }

        public void setShopNo(String shopNo) {
            this.shopNo = shopNo;
        }
    }
}
