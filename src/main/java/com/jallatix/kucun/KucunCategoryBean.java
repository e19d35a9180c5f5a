/*
 * Holds the stock category answer as a code and a DataBean list. Each ListBean keeps a shown name
 * apart from the value used for filtering, so the two may differ.
 */
package com.jallatix.kucun;

import java.util.List;

/**
 * Categories of the stock (kucun) board: each with its shown name and the value sent as filter.
 */
public class KucunCategoryBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * name and value are separate strings; nothing here requires them to match or be
             * non-null.
             */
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
