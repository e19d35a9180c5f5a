/*
 * Maps one page of the shop's buyers. CustomBuyerFragment accepts a reply only when code is 0 and
 * data is present. totalCount then becomes its load-more bound, and customerList is appended to,
 * or replaces, its rows.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * One page of the buyers of the user's shop, with the total count.
 */
public class CustomBuyBean {
    /**
     * Any value other than 0 makes CustomBuyerFragment leave its rows as they are and, on
     * load-more, step its page number back.
     */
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
         * The count over all pages, not the size of this page. The fragment keeps loading while
         * its row count is below it.
         */
        private int totalCount;
        /**
         * Can be null. The fragment then adds nothing but still records totalCount.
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

        public static class CustomerListBean {
            private String avatar;
            /**
             * Sent to the chat screen as relatedName when the row is tapped.
             */
            private String userName;
            private String mobile;
            /**
             * Sent to the chat screen as otherId when the row is tapped.
             */
            private String userId;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

        }
    }
}
