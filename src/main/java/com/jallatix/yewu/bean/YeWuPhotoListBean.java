/*
 * Holds a result with an int status code, a message and a DataBean wrapping one list of ListBean
 * entries. Each entry has a status, a product amount, server and photographer strings, a product
 * name and two times. Accessors only store and return fields, and nothing checks or converts them,
 * so unset strings stay null and unset numbers stay 0.
 */
package com.jallatix.yewu.bean;

import java.io.Serializable;
import java.util.List;

public class YeWuPhotoListBean {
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
         * Null until set; the getter returns the stored list itself, with no copy.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Serializable, so one entry can be handed on where a Serializable is required, while the
         * outer DataBean and YeWuPhotoListBean are not Serializable.
         */
        public static class ListBean implements Serializable {
            /**
             * A free string; no set of allowed status values is defined or checked here.
             */
            private String status;
            /**
             * An int, unlike the string fields around it, so an unset amount reads 0 rather than
             * null.
             */
            private int productAmount;
            private String server;
            private String photographer;
            private String productName;
            /**
             * createTime and photographTime are separate longs; nothing here orders them or states
             * their unit, and an unset one reads 0.
             */
            private long createTime;
            private long photographTime;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getProductAmount() {
                return productAmount;
            }

            public void setProductAmount(int productAmount) {
                this.productAmount = productAmount;
            }

            public String getServer() {
                return server;
            }

            public void setServer(String server) {
                this.server = server;
            }

            public String getPhotographer() {
                return photographer;
            }

            public void setPhotographer(String photographer) {
                this.photographer = photographer;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getPhotographTime() {
                return photographTime;
            }

            public void setPhotographTime(long photographTime) {
                this.photographTime = photographTime;
            }
        }
    }
}
