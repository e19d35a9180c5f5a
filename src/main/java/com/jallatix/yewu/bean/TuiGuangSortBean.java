/*
 * Holds a result whose status code is an int and whose data is a list of DataBean entries
 * directly, with no message and no wrapper object in between. Each entry has an id, a product
 * type, an order number, a start and an end time as longs, and its own list of products. Each
 * product is given by a string id and a title. Accessors only store and return fields, so unset
 * lists stay null.
 */
package com.jallatix.yewu.bean;

import java.util.List;

public class TuiGuangSortBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String productType;
        /**
         * Only stored; the list is not sorted by this value here, so any ordering by orderNum is
         * up to the caller.
         */
        private int orderNum;
        /**
         * startTime and endTime are separate longs with no check that the start comes before the
         * end.
         */
        private long startTime;
        private long endTime;
        private List<ProductsBean> products;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public static class ProductsBean {
            /**
             * A String id here, while the outer DataBean keeps its own id as an int.
             */
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
