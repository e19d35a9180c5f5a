/*
 * Holds a status code and a data object wrapping a list of tab entries, each with a display name
 * and a tab value, both strings.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with the tabs (kinds) of system messages.
 */
public class SystemTypeBean {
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
            private String name;
            /**
             * tab is text, so a caller matching a tab must compare with equals; the order of the
             * tabs is the order of the list as set.
             */
            private String tab;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTab() {
                return tab;
            }

            public void setTab(String tab) {
                this.tab = tab;
            }

        }
    }
}
