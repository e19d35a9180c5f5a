/*
 * Holds one page of orders as a list of PagerBean entries, with a total count kept separately.
 * Each entry carries the order's own figures and a nested ProductZCBean holding a reduced set of
 * campaign fields, so a list row can be drawn from a single entry. All values except totalCount
 * are strings, and no class here implements Serializable.
 */
package com.jallatix.crowdfunding.model;

import java.util.List;

/** A page of the user's crowdfunding orders and their total; each with its campaign (productZC). */
public class orderList {
    /**
     * totalCount is independent of the pager list's size, and nothing here compares the two; it
     * reads 0 when never set. For example, 20 entries loaded against a totalCount of 45 would
     * leave 25 not yet loaded.
     */
    private int totalCount;
    private List<PagerBean> pager;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<PagerBean> getPager() {
        return pager;
    }

    public void setPager(List<PagerBean> pager) {
        this.pager = pager;
    }

    /**
     * PagerBean mixes order fields (id, quantity, status, total) with the product name, image and
     * unit price in one flat object.
     */
    public static class PagerBean {
        private String orderId;
        private String productId;
        private String productName;
        private String productImage;
        private String sellUnitPrice;
        private String quantity;
        private String status;
        /**
         * totalSellFee is stored as given, not computed from sellUnitPrice times quantity, so the
         * two can disagree and nothing here checks them against each other.
         */
        private String totalSellFee;
        /**
         * productZC is null until set; an entry read without it has no campaign title or status to
         * show.
         */
        private ProductZCBean productZC;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getSellUnitPrice() {
            return sellUnitPrice;
        }

        public void setSellUnitPrice(String sellUnitPrice) {
            this.sellUnitPrice = sellUnitPrice;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTotalSellFee() {
            return totalSellFee;
        }

        public void setTotalSellFee(String totalSellFee) {
            this.totalSellFee = totalSellFee;
        }

        public ProductZCBean getProductZC() {
            return productZC;
        }

        public void setProductZC(ProductZCBean productZC) {
            this.productZC = productZC;
        }

        /**
         * ProductZCBean keeps eight of the campaign fields found in crowdDetail.ProductZcBean and
         * leaves out userId, picture, price, startNum and addRange. It is a separate class, so the
         * two do not share changes.
         */
        public static class ProductZCBean {
            private String id;
            private String title;
            private String metric;
            private String amount;
            private String crowdfunding;
            private String crowdfundingStatus;
            private String startTime;
            private String endTime;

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

            public String getMetric() {
                return metric;
            }

            public void setMetric(String metric) {
                this.metric = metric;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getCrowdfunding() {
                return crowdfunding;
            }

            public void setCrowdfunding(String crowdfunding) {
                this.crowdfunding = crowdfunding;
            }

            public String getCrowdfundingStatus() {
                return crowdfundingStatus;
            }

            public void setCrowdfundingStatus(String crowdfundingStatus) {
                this.crowdfundingStatus = crowdfundingStatus;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

        }
    }
}
