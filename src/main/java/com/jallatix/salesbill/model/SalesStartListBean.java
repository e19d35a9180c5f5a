/*
 * Holds one page of the quotation list: a code and a message, and an ObjBean with the overall
 * total and the rows of this page. Each row nests three beans, for the customer, the product and
 * the quotation. Some values appear twice, such as the mobile on both the customer and the
 * quotation, and nothing here keeps the copies equal. The total counts quotations overall while
 * list holds only the current page, so list.size() can be smaller than total.
 */
package com.jallatix.salesbill.model;

import java.util.List;

/**
 * Answer of the quotation list: the total and one page of quotations.
 */
public class SalesStartListBean {
    private int code;
    private String msg;
    private ObjBean obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * Reads 0 when never set.
         */
        private int total;
        /**
         * Rows of the current page only. Null until set, and returned as the same list, not a
         * copy.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private CustomerBean customer;
            private ProductBean product;
            private QuotationBean quotation;

            public CustomerBean getCustomer() {
                return customer;
            }

            public void setCustomer(CustomerBean customer) {
                this.customer = customer;
            }

            public ProductBean getProduct() {
                return product;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public QuotationBean getQuotation() {
                return quotation;
            }

            public void setQuotation(QuotationBean quotation) {
                this.quotation = quotation;
            }

            public static class CustomerBean {
                /**
                 * A primitive int, so a row without a customer id reads 0.
                 */
                private int id;
                private String company;
                /**
                 * QuotationBean carries its own mobile and customerName, and these copies are
                 * independent fields.
                 */
                private String mobile;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }
            }

            /**
             * Only the product name is carried per row, and the price sits on QuotationBean as a
             * String.
             */
            public static class ProductBean {
                private String productName;

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }
            }

            public static class QuotationBean {
                private int id;
                private String customerName;
                private String mobile;
                /**
                 * A String, unlike the numeric prices in the other sales replies, so parse it
                 * before arithmetic.
                 */
                private String productPrice;
                /**
                 * A long that reads 0 when never set.
                 */
                private long createTime;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCustomerName() {
                    return customerName;
                }

                public void setCustomerName(String customerName) {
                    this.customerName = customerName;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getProductPrice() {
                    return productPrice;
                }

                public void setProductPrice(String productPrice) {
                    this.productPrice = productPrice;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }
            }
        }
    }
}
