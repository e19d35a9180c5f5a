/*
 * Shapes a pre-order for sending: order-level fees and a list of products, each with its chosen
 * variant rows. Amounts and quantities are long values, matching the long unit prices and totals
 * kept by YudanDBUtils.
 */
package com.jallatix.yudan.bean;

import java.util.List;

public class YudanSubmitBean {

    /**
     * Order-level charges; these fields only store values, and no total is computed from them
     * here.
     */
    private long freight;
    private long discount;
    private long totalConferFee;
    /**
     * Set by whoever builds the bean; no sum over the detail rows is taken in this class.
     */
    private long totalSellFee;
    /**
     * One entry per product in the order.
     */
    private List<PreOrderDetailsBean> preOrderDetails;

    public long getFreight() {
        return freight;
    }

    public void setFreight(long freight) {
        this.freight = freight;
    }

    public long getDiscount() {
        return discount;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    public long getTotalConferFee() {
        return totalConferFee;
    }

    public void setTotalConferFee(long totalConferFee) {
        this.totalConferFee = totalConferFee;
    }

    public long getTotalSellFee() {
        return totalSellFee;
    }

    public void setTotalSellFee(long totalSellFee) {
        this.totalSellFee = totalSellFee;
    }

    public List<PreOrderDetailsBean> getPreOrderDetails() {
        return preOrderDetails;
    }

    public void setPreOrderDetails(List<PreOrderDetailsBean> preOrderDetails) {
        this.preOrderDetails = preOrderDetails;
    }

    public static class PreOrderDetailsBean {

        /**
         * Numeric product id, whereas YudanDBUtils matches cached entries by a string id with
         * TextUtils.equals, so the id must be converted when this bean is filled from the cache.
         */
        private long productId;
        private List<DetailParamBean> detailParam;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public List<DetailParamBean> getDetailParam() {
            return detailParam;
        }

        public void setDetailParam(List<DetailParamBean> detailParam) {
            this.detailParam = detailParam;
        }

        /**
         * One chosen variant of a product, described by up to two specification names, its SKU
         * code and its property text.
         */
        public static class DetailParamBean {

            private String specificationNameOne;
            private String specificationNameTwo;
            private String skuCode;
            private String property;
            /**
             * Quantity and unitPrice give the row's amount as unitPrice * quantity, the same
             * product YudanDBUtils sums into its totals; 4 at 250 gives 1000.
             */
            private long quantity;
            private String productPic;
            private long unitPrice;

            public String getSpecificationNameOne() {
                return specificationNameOne;
            }

            public void setSpecificationNameOne(String specificationNameOne) {
                this.specificationNameOne = specificationNameOne;
            }

            public String getSpecificationNameTwo() {
                return specificationNameTwo;
            }

            public void setSpecificationNameTwo(String specificationNameTwo) {
                this.specificationNameTwo = specificationNameTwo;
            }

            public String getSkuCode() {
                return skuCode;
            }

            public void setSkuCode(String skuCode) {
                this.skuCode = skuCode;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public long getQuantity() {
                return quantity;
            }

            public void setQuantity(long quantity) {
                this.quantity = quantity;
            }

            public String getProductPic() {
                return productPic;
            }

            public void setProductPic(String productPic) {
                this.productPic = productPic;
            }

            public long getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(long unitPrice) {
                this.unitPrice = unitPrice;
            }
        }
    }
}
