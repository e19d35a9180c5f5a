/*
 * Holds one quotation reply: an envelope with int code, msg and an obj that bundles four parts,
 * namely the customer, the user, the quotation header and its product rows. No class here is
 * Serializable, unlike the customer bean in CustomerDetailBean. Each part is its own nested class
 * even where fields overlap: CustomerBean and UserBean share company, contacts, mobile and
 * address, but only CustomerBean has an id. Every accessor reads or writes its field with no
 * checks or derived values.
 */
package com.jallatix.salesbill.model;

import java.util.List;

/**
 * Answer of one sales bill: customer, quotation and products.
 */
public class QuotationDetailBean {
    private int code;
    private String msg;
    /**
     * Stays null until set, and each of its four parts may be null on its own, so callers check
     * before every step down.
     */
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
         * Shares company, contacts, mobile and address with CustomerDetailBean's customer but has
         * no remark. The two classes are distinct types and cannot be swapped for each other.
         */
        private CustomerBean customer;
        /**
         * Holds the same contact fields as CustomerBean, without an id.
         */
        private UserBean user;
        private QuotationBean quotation;
        /**
         * An unset list is null, which is a different state from an empty list. The getter returns
         * the stored list itself.
         */
        private List<ProductListBean> productList;

        public CustomerBean getCustomer() {
            return customer;
        }

        public void setCustomer(CustomerBean customer) {
            this.customer = customer;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public QuotationBean getQuotation() {
            return quotation;
        }

        public void setQuotation(QuotationBean quotation) {
            this.quotation = quotation;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        public static class CustomerBean {
            private int id;
            private String company;
            private String contacts;
            private String mobile;
            private String address;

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

            public String getContacts() {
                return contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        public static class UserBean {
            private String company;
            private String contacts;
            private String mobile;
            private String address;

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getContacts() {
                return contacts;
            }

            public void setContacts(String contacts) {
                this.contacts = contacts;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }

        /**
         * The quotation header, kept apart from its product rows. Its productPrice and
         * receivedPrice are strings, while each row prices its product as a long.
         */
        public static class QuotationBean {
            private int id;
            private String customerName;
            /**
             * Stored as text, so any arithmetic with it needs parsing and handling of null or
             * non-numeric text.
             */
            private String productPrice;
            private String receivedPrice;
            private String remark;
            /**
             * The field, getter and setter all use the spelling adress. Bean property names come
             * from the accessor names, so these three must change together.
             */
            private String adress;
            /**
             * Both dates are raw longs with no formatting here, and an unset one reads as 0.
             */
            private long createTime;
            private long deliveryDate;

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

            public String getProductPrice() {
                return productPrice;
            }

            public void setProductPrice(String productPrice) {
                this.productPrice = productPrice;
            }

            public String getReceivedPrice() {
                return receivedPrice;
            }

            public void setReceivedPrice(String receivedPrice) {
                this.receivedPrice = receivedPrice;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getAdress() {
                return adress;
            }

            public void setAdress(String adress) {
                this.adress = adress;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public long getDeliveryDate() {
                return deliveryDate;
            }

            public void setDeliveryDate(long deliveryDate) {
                this.deliveryDate = deliveryDate;
            }
        }

        /**
         * One product row: ctns and pcsCtn are text, while quantity and productPrice are longs, so
         * mixing them in arithmetic means parsing the text fields first.
         */
        public static class ProductListBean {
            private int id;
            private String productNo;
            private String productName;
            private String ctns;
            private String pcsCtn;
            /**
             * A primitive long, so a row without a quantity reads as 0 and any product with the
             * price is 0 too. For example, quantity 3 times productPrice 250 gives 750, but an
             * unset quantity gives 0.
             */
            private long quantity;
            private String unit;
            private String volume;
            /**
             * A long here but a String in QuotationBean and in CustomerDetailBean's rows, so
             * values from these places cannot be compared without parsing.
             */
            private long productPrice;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getProductNo() {
                return productNo;
            }

            public void setProductNo(String productNo) {
                this.productNo = productNo;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getCtns() {
                return ctns;
            }

            public void setCtns(String ctns) {
                this.ctns = ctns;
            }

            public String getPcsCtn() {
                return pcsCtn;
            }

            public void setPcsCtn(String pcsCtn) {
                this.pcsCtn = pcsCtn;
            }

            public long getQuantity() {
                return quantity;
            }

            public void setQuantity(long quantity) {
                this.quantity = quantity;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getVolume() {
                return volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }

            public long getProductPrice() {
                return productPrice;
            }

            public void setProductPrice(long productPrice) {
                this.productPrice = productPrice;
            }
        }
    }
}
