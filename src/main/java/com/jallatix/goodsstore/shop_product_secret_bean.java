/*
 * Holds a paged product response as one ProductsinfoBean, which carries page counters and two
 * lists: result, of the nested ResultBean type, and data, which reuses
 * shop_product_bean.ProductdetaillistBean. The classes only store what their setters receive;
 * nothing here fills, checks or links the two lists, and the counters are not kept in step with
 * list sizes. Unlike shop_product_bean, the list getters return null when unset, and the only
 * getter that repairs a value is ResultBean.getMetric. ResultBean types several fields differently
 * from ProductdetaillistBean, so values cannot be moved between the two without conversion.
 */
package com.jallatix.goodsstore;

import java.util.List;

public class shop_product_secret_bean {

    /**
     * Null until setProductsinfo runs; getProductsinfo creates no default, so callers must check
     * it before reading counters or lists.
     */
    private ProductsinfoBean productsinfo;

    public ProductsinfoBean getProductsinfo() {
        return productsinfo;
    }

    public void setProductsinfo(ProductsinfoBean productsinfo) {
        this.productsinfo = productsinfo;
    }

    /**
     * Neither this class nor ResultBean implements Serializable, unlike the ProductdetaillistBean
     * records held in data.
     */
    public static class ProductsinfoBean {

        /**
         * These int counters default to 0 when never set. For example, 45 records at a pageSize of
         * 20 span 3 pages only if totalPage is set to 3, since nothing here derives one counter
         * from the others.
         */
        private int totalPage;
        /**
         * cpage is stored as given; nothing checks it against totalPage.
         */
        private int cpage;
        private int pageSize;
        private int totalCount;
        /**
         * result and data are independent lists: either, both or neither may be set, and this
         * class does not relate their lengths.
         */
        private List<ResultBean> result;
        /**
         * Because this reuses the record type from shop_product_bean, its lazy repairs apply when
         * entries are read: sellPrice becomes "0", picture1 comes from picture2, and startNum and
         * metric become "".
         */
        private List<shop_product_bean.ProductdetaillistBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public int getCpage() {
            return cpage;
        }

        public void setCpage(int cpage) {
            this.cpage = cpage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public List<shop_product_bean.ProductdetaillistBean> getData() {
            // Returns the stored reference, or null if it was never set, unlike
            // getProductdetaillist, which creates an empty list.
            return data;
        }

        public void setData(List<shop_product_bean.ProductdetaillistBean> data) {
            this.data = data;
        }


        /**
         * Works like getData: it returns null when unset, and otherwise the list held in the field
         * itself.
         */
        public List<ResultBean> getResult() {
            return result;
        }

        public void setResult(List<ResultBean> result) {
            this.result = result;
        }

        /**
         * One record of the result list; every accessor except getMetric reads or writes its field
         * directly.
         */
        public static class ResultBean {

            /**
             * id is an int here but a String in ProductdetaillistBean; productMode is a String
             * here but an int there; sellPrice is an int here but a String there.
             */
            private int id;
            private String title;
            /**
             * The Object-typed fields goodsCode, introduction, barcode, translateId, tags,
             * defineType, categorystauts and isVirtual accept any value, so readers must check the
             * runtime type before casting.
             */
            private Object goodsCode;
            private String goodsflag;
            private String picture1;
            private String picture2;
            private String picture3;
            private String picture4;
            private Object introduction;
            private String metric;
            private String saleNumber;
            /**
             * freight and freedelivery are separate ints, and no method here relates one to the
             * other.
             */
            private int freight;
            private String userId;
            private String isaduit;
            /**
             * updateTime and creatTime are long, wide enough for values beyond int range; every
             * other numeric field in this class is an int.
             */
            private long updateTime;
            private String priceType;
            private Object barcode;
            private int freedelivery;
            private String productMode;
            private String sellFlag;
            private int freightTemplateId;
            private Object translateId;
            private String detaill;
            private int marketCode;
            private Object tags;
            private Object defineType;
            private Object categorystauts;
            /**
             * As an int, this price cannot hold a fraction such as 12.5; the records in data keep
             * sellPrice as text instead.
             */
            private int sellPrice;
            private long creatTime;
            /**
             * picture sits alongside picture1 to picture4, with no fallback between them, unlike
             * ProductdetaillistBean.getPicture1.
             */
            private String picture;
            private int videoId;
            private String isRefund;
            private String weightetc;
            private Object isVirtual;
            private int innertype;
            /**
             * startNumber is an int that defaults to 0, while ProductdetaillistBean has a String
             * startNum that reads as "" when null.
             */
            private int startNumber;
            private int deliveryPromise;
            private String sellType;
            private String orderStockInstruction;


            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSellType() {
                return sellType;
            }

            public void setSellType(String sellType) {
                this.sellType = sellType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Object getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(Object goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getGoodsflag() {
                return goodsflag;
            }

            public void setGoodsflag(String goodsflag) {
                this.goodsflag = goodsflag;
            }

            public String getPicture1() {
                return picture1;
            }

            public void setPicture1(String picture1) {
                this.picture1 = picture1;
            }

            public String getPicture2() {
                return picture2;
            }

            public void setPicture2(String picture2) {
                this.picture2 = picture2;
            }

            public String getPicture3() {
                return picture3;
            }

            public void setPicture3(String picture3) {
                this.picture3 = picture3;
            }

            public String getPicture4() {
                return picture4;
            }

            public void setPicture4(String picture4) {
                this.picture4 = picture4;
            }

            public Object getIntroduction() {
                return introduction;
            }

            public void setIntroduction(Object introduction) {
                this.introduction = introduction;
            }

            public String getMetric() {
                // Null becomes "" and is stored back, so later reads and the field agree; every
                // other reference-typed getter in ResultBean may return null.
                if(metric==null){
                    metric="";
                }
                return metric;
            }

            public void setMetric(String metric) {
                this.metric = metric;
            }

            public String getSaleNumber() {
                return saleNumber;
            }

            public void setSaleNumber(String saleNumber) {
                this.saleNumber = saleNumber;
            }

            public int getFreight() {
                return freight;
            }

            public void setFreight(int freight) {
                this.freight = freight;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getIsaduit() {
                return isaduit;
            }

            public void setIsaduit(String isaduit) {
                this.isaduit = isaduit;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public Object getBarcode() {
                return barcode;
            }

            public void setBarcode(Object barcode) {
                this.barcode = barcode;
            }

            public int getFreedelivery() {
                return freedelivery;
            }

            public void setFreedelivery(int freedelivery) {
                this.freedelivery = freedelivery;
            }

            public String getProductMode() {
                return productMode;
            }

            public void setProductMode(String productMode) {
                this.productMode = productMode;
            }

            public String getSellFlag() {
                return sellFlag;
            }

            public void setSellFlag(String sellFlag) {
                this.sellFlag = sellFlag;
            }

            public int getFreightTemplateId() {
                return freightTemplateId;
            }

            public void setFreightTemplateId(int freightTemplateId) {
                this.freightTemplateId = freightTemplateId;
            }

            public Object getTranslateId() {
                return translateId;
            }

            public void setTranslateId(Object translateId) {
                this.translateId = translateId;
            }

            public String getDetaill() {
                return detaill;
            }

            public void setDetaill(String detaill) {
                this.detaill = detaill;
            }

            public int getMarketCode() {
                return marketCode;
            }

            public void setMarketCode(int marketCode) {
                this.marketCode = marketCode;
            }

            public Object getTags() {
                return tags;
            }

            public void setTags(Object tags) {
                this.tags = tags;
            }

            public Object getDefineType() {
                return defineType;
            }

            public void setDefineType(Object defineType) {
                this.defineType = defineType;
            }

            public Object getCategorystauts() {
                return categorystauts;
            }

            public void setCategorystauts(Object categorystauts) {
                this.categorystauts = categorystauts;
            }

            public int getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(int sellPrice) {
                this.sellPrice = sellPrice;
            }

            public long getCreatTime() {
                return creatTime;
            }

            public void setCreatTime(long creatTime) {
                this.creatTime = creatTime;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getVideoId() {
                return videoId;
            }

            public void setVideoId(int videoId) {
                this.videoId = videoId;
            }

            public String getIsRefund() {
                return isRefund;
            }

            public void setIsRefund(String isRefund) {
                this.isRefund = isRefund;
            }

            public String getWeightetc() {
                return weightetc;
            }

            public void setWeightetc(String weightetc) {
                this.weightetc = weightetc;
            }

            public Object getIsVirtual() {
                return isVirtual;
            }

            public void setIsVirtual(Object isVirtual) {
                this.isVirtual = isVirtual;
            }

            public int getInnertype() {
                return innertype;
            }

            public void setInnertype(int innertype) {
                this.innertype = innertype;
            }

            public int getStartNumber() {
                return startNumber;
            }

            public void setStartNumber(int startNumber) {
                this.startNumber = startNumber;
            }

            public int getDeliveryPromise() {
                return deliveryPromise;
            }

            public void setDeliveryPromise(int deliveryPromise) {
                this.deliveryPromise = deliveryPromise;
            }

            public String getOrderStockInstruction() {
                return orderStockInstruction;
            }

            public void setOrderStockInstruction(String orderStockInstruction) {
                this.orderStockInstruction = orderStockInstruction;
            }
        }

    }
}
