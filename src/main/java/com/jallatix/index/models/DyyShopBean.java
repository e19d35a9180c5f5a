/*
 * Describes a list of shops: code and message sit at the top, data keeps a total and the shops
 * list, and each ShopsBean carries one shop's id, owner id, name, photo, several counters and
 * remarks. Reading a shop walks getData() and then getShops(), and either step can give null.
 * Every class here implements Serializable, so a single ShopsBean can be serialized on its own.
 */
package com.jallatix.index.models;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class DyyShopBean implements Serializable {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Set independently of shops, so nothing here keeps it equal to the list size.
         */
        private int total;
        private List<ShopsBean> shops;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ShopsBean> getShops() {
            return shops;
        }

        public void setShops(List<ShopsBean> shops) {
            this.shops = shops;
        }

        public static class ShopsBean implements Serializable {
            private String id;
            /**
             * Separate from id; both are Strings, so comparing two shops or owners uses equals
             * rather than ==.
             */
            private String userId;
            private String shopName;
            private String photo;
            /**
             * Int fields such as this one default to 0 when unset, so an absent value and a real 0
             * look the same.
             */
            private int kdt;
            private int unread;
            /**
             * orderNum is a String while orders is an int; they are separate fields and nothing
             * here keeps them in step.
             */
            private String orderNum;
            private int orders;
            private int product;
            private int dd;
            /**
             * Free text, null until setRemarks is called.
             */
            private String remarks;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public int getKdt() {
                return kdt;
            }

            public void setKdt(int kdt) {
                this.kdt = kdt;
            }

            public int getUnread() {
                return unread;
            }

            public void setUnread(int unread) {
                this.unread = unread;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            public int getOrders() {
                return orders;
            }

            public void setOrders(int orders) {
                this.orders = orders;
            }

            public int getProduct() {
                return product;
            }

            public void setProduct(int product) {
                this.product = product;
            }

            public int getDd() {
                return dd;
            }

            public void setDd(int dd) {
                this.dd = dd;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }
        }
    }
}
