/*
 * Wraps a list of shop addresses, each with a name and a submarket string, in a Data object under
 * the code and message. Read it through getData().getList(); both are null until set.
 */
package com.jallatix.models;

import java.util.List;

/** The shop addresses (market and name) of a user. */
public class ShopAddressBean {
    private int code;
    private String message;
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Named Data here, while the other answers use DataBean.
     */
    public static class Data {
        private List<ShopAddressList> list;

        public List<ShopAddressList> getList() {
            return list;
        }

        public void setList(List<ShopAddressList> list) {
            this.list = list;
        }

        public static class ShopAddressList {
            private String name;
            /**
             * Submarket and name are plain strings with no checks.
             */
            private String submarket;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubmarket() {
                return submarket;
            }

            public void setSubmarket(String submarket) {
                this.submarket = submarket;
            }
        }
    }
}
