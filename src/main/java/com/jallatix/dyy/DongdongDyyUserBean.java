/*
 * Holds a reply made of a code, a message and a DataBean that wraps a list of UsersBean entries.
 * Each entry is an account with string ids, a name, a photo, remarks and three int permission
 * flags: dd, orders and product. Only UsersBean implements Serializable, so a single entry can go
 * into an Intent extra, while the outer reply and DataBean cannot be serialized.
 */
package com.jallatix.dyy;

import java.io.Serializable;
import java.util.List;

/** The accounts bound to operate this shop, with their permissions (1 granted). */
public class DongdongDyyUserBean {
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

    public static class DataBean {
        /**
         * Stays null until setUsers is called, because no empty list is created here. Code that
         * loops over it must check for null first.
         */
        private List<UsersBean> users;

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        /** Passed to the edit screen as the "user" extra. */
        public static class UsersBean implements Serializable {
            /**
             * id and appointId are two separate string ids, and neither is validated or checked
             * for null here.
             */
            private String id;
            private String appointId;
            private String loginId;
            private String userName;
            private String photo;
            /**
             * Starts as an empty string rather than null, so getRemarks returns "" when nothing
             * was set. Calling setRemarks(null) still stores null.
             */
            private String remarks = "";
            /**
             * Ints default to 0 when unset, which under the rule that 1 means granted reads as not
             * granted.
             */
            private int dd;
            private int orders;
            private int product;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAppointId() {
                return appointId;
            }

            public void setAppointId(String appointId) {
                this.appointId = appointId;
            }

            public String getLoginId() {
                return loginId;
            }

            public void setLoginId(String loginId) {
                this.loginId = loginId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public int getDd() {
                return dd;
            }

            public void setDd(int dd) {
                this.dd = dd;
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
        }
    }
}
