package com.jallatix.yudan.bean;

import com.jallatix.models.productModel;
import java.util.List;

/**
 * The current user's pre-order list as stored in the yudanCache JSON file by YudanDBUtils: the added products and the totals of their lines.
 */
public class YudanDB {
    private List<YudanAddedProBean> yudanAddedProBeans;
    private long totalCount;
    private long totalPrice;

    public List<YudanAddedProBean> getYudanAddedProBeans() {
        return yudanAddedProBeans;
    }

    public void setYudanAddedProBeans(List<YudanAddedProBean> yudanAddedProBeans) {
        this.yudanAddedProBeans = yudanAddedProBeans;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        this.totalPrice = totalPrice;
    }

    public static class YudanAddedProBean {
        private String productId;
        private int type;
        private String productName;
        private String productImg;
        private boolean saleMethodBatch;
        private int unitConversion;
        private List<productModel.SdiProductsPriceListBean> priceListBeans;
        private List<DetailParamBean> detailParamBeans;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public boolean isSaleMethodBatch() {
            return saleMethodBatch;
        }

        public void setSaleMethodBatch(boolean saleMethodBatch) {
            this.saleMethodBatch = saleMethodBatch;
        }

        public int getUnitConversion() {
            return unitConversion;
        }

        public void setUnitConversion(int unitConversion) {
            this.unitConversion = unitConversion;
        }

        public List<productModel.SdiProductsPriceListBean> getPriceListBeans() {
            return priceListBeans;
        }

        public void setPriceListBeans(List<productModel.SdiProductsPriceListBean> priceListBeans) {
            this.priceListBeans = priceListBeans;
        }

        public List<DetailParamBean> getDetailParamBeans() {
            return detailParamBeans;
        }

        public void setDetailParamBeans(List<DetailParamBean> detailParamBeans) {
            this.detailParamBeans = detailParamBeans;
        }

        public static class DetailParamBean {
            private long quantity;
            private long unitPrice;
            private String property;
            private String property2;
            private String property3;
            private String specificationNameOne;
            private String specificationNameTwo;
            private String skuCode;
            private String productPic;

            public long getQuantity() {
                return quantity;
            }

            public void setQuantity(long quantity) {
                this.quantity = quantity;
            }

            public long getUnitPrice() {
                return unitPrice;
            }

            public void setUnitPrice(long unitPrice) {
                this.unitPrice = unitPrice;
            }

            public String getProperty() {
                return property;
            }

            public void setProperty(String property) {
                this.property = property;
            }

            public String getProperty2() {
                return property2;
            }

            public void setProperty2(String property2) {
                this.property2 = property2;
            }

            public String getProperty3() {
                return property3;
            }

            public void setProperty3(String property3) {
                this.property3 = property3;
            }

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

            public String getProductPic() {
                return productPic;
            }

            public void setProductPic(String productPic) {
                this.productPic = productPic;
            }
        }
    }
}
