/*
 * Models one answer as a tree: the top object holds three parts, and DetailBean and ShopinfoBean
 * each nest further beans one level down. Every class in the tree, the nested ones included,
 * implements Serializable, so the whole object can be written out in one piece. If a nested class
 * lacked it, writing the object would fail with NotSerializableException once that part is
 * non-null. All values except addRange are strings, stored with no parsing or checking.
 */
package com.jallatix.crowdfunding.model;

import java.io.Serializable;
import java.util.List;

/** A crowdfunding product: its campaign (productZc; prices and amounts in fen, crowdfundingStatus 0 announced, 1 running, 2 ended, 3 hidden), its detail (body and sell properties) and its shop. */
public class crowdDetail implements Serializable {
    /**
     * Each of the three parts is null until its setter runs, so a caller must check a part before
     * reading anything inside it.
     */
    private ProductZcBean productZc;
    private DetailBean detail;
    private ShopinfoBean shopinfo;

    public ProductZcBean getProductZc() {
        return productZc;
    }

    public void setProductZc(ProductZcBean productZc) {
        this.productZc = productZc;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public ShopinfoBean getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(ShopinfoBean shopinfo) {
        this.shopinfo = shopinfo;
    }

    /**
     * ProductZcBean repeats the twelve string fields of
     * crowdfuningModel.CrowdfundingProductListBean and adds addRange; the two are separate
     * classes, so a change to one is not reflected in the other.
     */
    public static class ProductZcBean implements Serializable {
        private String id;
        private String userId;
        private String title;
        private String picture;
        private String metric;
        private String price;
        private String startNum;
        private String amount;
        private String crowdfunding;
        /**
         * crowdfundingStatus is a String, so comparing it with a state value needs equals rather
         * than ==, which compares references.
         */
        private String crowdfundingStatus;
        private String startTime;
        private String endTime;
        /**
         * addRange is the only int in this tree; it reads 0 when never set, which cannot be told
         * apart from a real zero.
         */
        private int addRange;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStartNum() {
            return startNum;
        }

        public void setStartNum(String startNum) {
            this.startNum = startNum;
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

        public int getAddRange() {
            return addRange;
        }

        public void setAddRange(int addRange) {
            this.addRange = addRange;
        }

    }

    public static class DetailBean implements Serializable {
        private ProductBoBean productBo;
        /**
         * The property list may be null or empty; each entry pairs a pvalue with a cvalue, and
         * nothing here removes duplicates or sorts the entries, so they keep the order they were
         * given in.
         */
        private List<ProductSellPropertyListBean> productSellPropertyList;

        public ProductBoBean getProductBo() {
            return productBo;
        }

        public void setProductBo(ProductBoBean productBo) {
            this.productBo = productBo;
        }

        public List<ProductSellPropertyListBean> getProductSellPropertyList() {
            return productSellPropertyList;
        }

        public void setProductSellPropertyList(List<ProductSellPropertyListBean> productSellPropertyList) {
            this.productSellPropertyList = productSellPropertyList;
        }

        public static class ProductBoBean implements Serializable {
            private String detaill;

            public String getDetaill() {
                return detaill;
            }

            public void setDetaill(String detaill) {
                this.detaill = detaill;
            }

        }

        /**
         * Each property entry is just two independent strings with no link between one entry and
         * the next.
         */
        public static class ProductSellPropertyListBean implements Serializable {
            private String pvalue;
            private String cvalue;

            public String getPvalue() {
                return pvalue;
            }

            public void setPvalue(String pvalue) {
                this.pvalue = pvalue;
            }

            public String getCvalue() {
                return cvalue;
            }

            public void setCvalue(String cvalue) {
                this.cvalue = cvalue;
            }

        }
    }

    /**
     * ShopinfoBean only wraps ShopBean, so reading a shop name takes
     * getShopinfo().getShop().getShopName(), with a null check needed at each level.
     */
    public static class ShopinfoBean implements Serializable {
        private ShopBean shop;

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        /**
         * ShopBean keeps only the shop name and the market code, both as strings.
         */
        public static class ShopBean implements Serializable {
            private String shopName;
            private String marketCode;

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getMarketCode() {
                return marketCode;
            }

            public void setMarketCode(String marketCode) {
                this.marketCode = marketCode;
            }

        }
    }
}
