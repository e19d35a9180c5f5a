/*
 * Maps one page of customer shops. It has the same nesting as CustomBuyBean, with code, then data
 * holding totalCount and customerList, but it has no message field, and each entry describes a
 * shop rather than a person.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * One page of the user's customer shops, with the total count.
 */
public class CustomerBean {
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
        /**
         * The count over all pages, not the length of customerList, so the two can differ on every
         * page but the last.
         */
        private int totalCount;
        /**
         * Null until set. It holds at most one page of entries.
         */
        private List<CustomerListBean> customerList;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<CustomerListBean> getCustomerList() {
            return customerList;
        }

        public void setCustomerList(List<CustomerListBean> customerList) {
            this.customerList = customerList;
        }

        /**
         * One customer shop: the owning userId, the shop's name and address, and a photo string.
         */
        public static class CustomerListBean {
            private String userId;
            private String shopName;
            private String photo;
            private String shopAddress;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getShopAddress() {
                return shopAddress;
            }

            public void setShopAddress(String shopAddress) {
                this.shopAddress = shopAddress;
            }

        }
    }
}
