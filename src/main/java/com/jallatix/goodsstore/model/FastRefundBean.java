/*
 * Holds a service-notes answer: a status code and a DataBean with a title and a list of name/value
 * InfoBean pairs. The setters store values unchecked, and title and info are null until set.
 */
package com.jallatix.goodsstore.model;

import java.util.List;

/**
 * Answer of product/showInfo.htm: the service notes (quick refund, exchange) shown in the
 * service popup of the product detail screen.
 */
public class FastRefundBean {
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
        private String title;
        /**
         * Entries may repeat a name; a list keeps every pair in the order given, where a map would
         * keep only one value per name.
         */
        private List<InfoBean> info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        public static class InfoBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
