/*
 * ListBean's code is a String, unlike the reply's int code, so each entry keeps the area code as
 * text. The reply nests the entries under data.list; every field stays null, or 0 for the int,
 * until set.
 */
package com.jallatix.address;

import java.util.List;

/** The phone area codes the address screens offer (login/address/areacode.htm). */
public class AreaCodeBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * As text, a code such as "0086" keeps its leading zeros.
             */
            private String code;
            private String name;

            public ListBean() {
            }

            /**
             * Builds a filled entry in one step; the no-arg form leaves both fields null for
             * setters to fill.
             */
            public ListBean(String code, String name) {
                this.code = code;
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
