/*
 * Holds the edit-view answer of a clearance product as nested plain holders with getters and
 * setters and no checks. The top level carries code and message, the product, and
 * productBaseDetail with the tag choices. ProductBean groups the long text (productDetail), the
 * main fields (GoodsBean, reached as getProduct().getProduct()), four picture slots, the price
 * tiers, and the specifications kept as one raw JSON string. Fields that are never set stay null,
 * 0 or 0L.
 */
package com.jallatix.clearance.bean;

import java.util.List;

/**
 * Answer of a clearance product opened for editing: the product with pictures, price tiers and specifications, and the tags to choose from.
 */
public class ClearanceProductDetailEditBean {
    /**
     * code and message describe the answer itself. product is null until set, so check it before
     * chaining getters.
     */
    private int code;
    private String message;
    private ProductBean product;
    /**
     * The tag choices live here, apart from the product; the product's own tags field is a single
     * string in GoodsBean.
     */
    private ProductBaseDetailBean productBaseDetail;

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

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public ProductBaseDetailBean getProductBaseDetail() {
        return productBaseDetail;
    }

    public void setProductBaseDetail(ProductBaseDetailBean productBaseDetail) {
        this.productBaseDetail = productBaseDetail;
    }

    /**
     * Kept separate from ProductBean, so the tags can be read even when product is null.
     */
    public static class ProductBaseDetailBean {
        private List<JuTagsListBean> juTagsList;

        public List<JuTagsListBean> getJuTagsList() {
            return juTagsList;
        }

        public void setJuTagsList(List<JuTagsListBean> juTagsList) {
            this.juTagsList = juTagsList;
        }

        /**
         * Both id and tagname are strings, so ids compare as text.
         */
        public static class JuTagsListBean {
            private String id;
            private String tagname;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTagname() {
                return tagname;
            }

            public void setTagname(String tagname) {
                this.tagname = tagname;
            }
        }
    }

    public static class ProductBean {
        private ProductDetailBean productDetail;
        private GoodsBean product;
        private ProductPicBean productPic;
        /**
         * One entry per price tier. The list keeps the order in which it was set, and nothing here
         * sorts it by sortOrder.
         */
        private List<PriceListBean> priceList;
        /**
         * The specification groups are held as raw JSON text, not as typed objects. They must be
         * parsed before use, for example into ClearanceSpecificationBean items, and nothing here
         * checks the text.
         */
        private String sellPropertyJson;

        public ProductDetailBean getProductDetail() {
            return productDetail;
        }

        public void setProductDetail(ProductDetailBean productDetail) {
            this.productDetail = productDetail;
        }

        public GoodsBean getProduct() {
            return product;
        }

        public void setProduct(GoodsBean product) {
            this.product = product;
        }

        public ProductPicBean getProductPic() {
            return productPic;
        }

        public void setProductPic(ProductPicBean productPic) {
            this.productPic = productPic;
        }

        public List<PriceListBean> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<PriceListBean> priceList) {
            this.priceList = priceList;
        }

        public String getSellPropertyJson() {
            return sellPropertyJson;
        }

        public void setSellPropertyJson(String sellPropertyJson) {
            this.sellPropertyJson = sellPropertyJson;
        }

        /**
         * This wraps a single string, so reading it takes getProductDetail().getDetail() with a
         * null check in between.
         */
        public static class ProductDetailBean {
            /**
             * The detail text is one string, and nothing here limits or formats it.
             */
            private String detail;

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }
        }

        public static class GoodsBean {
            /**
             * Most values here are strings, even count-like ones such as saleNumber and
             * beginNumber; only freight and freightTemplateId are numbers. Callers parse the
             * strings and must handle null or non-numeric text.
             */
            private String tags;
            private String videoId;
            /**
             * picture is a single main picture string, separate from the four slots of
             * ProductPicBean.
             */
            private String picture;
            /**
             * These are text, so parse them before comparing: as strings "10" sorts before "9".
             */
            private String saleNumber;
            private String beginNumber;
            private String title;
            private String goodsCode;
            private String metric;
            /**
             * priceType is kept as text, and what its values mean is decided outside this class.
             */
            private String priceType;
            /**
             * deliveryPromise, freeDelivery and orderStockInstruction are kept as text and passed
             * through unchanged.
             */
            private String deliveryPromise;
            private String freeDelivery;
            /**
             * freight and freightTemplateId are long, so a missing value reads 0 and cannot be
             * told apart from an explicit 0.
             */
            private long freight;
            private long freightTemplateId;
            private String orderStockInstruction;

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getSaleNumber() {
                return saleNumber;
            }

            public void setSaleNumber(String saleNumber) {
                this.saleNumber = saleNumber;
            }

            public String getBeginNumber() {
                return beginNumber;
            }

            public void setBeginNumber(String beginNumber) {
                this.beginNumber = beginNumber;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getMetric() {
                return metric;
            }

            public void setMetric(String metric) {
                this.metric = metric;
            }

            public String getPriceType() {
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public String getDeliveryPromise() {
                return deliveryPromise;
            }

            public void setDeliveryPromise(String deliveryPromise) {
                this.deliveryPromise = deliveryPromise;
            }

            public String getFreeDelivery() {
                return freeDelivery;
            }

            public void setFreeDelivery(String freeDelivery) {
                this.freeDelivery = freeDelivery;
            }

            public long getFreight() {
                return freight;
            }

            public void setFreight(long freight) {
                this.freight = freight;
            }

            public long getFreightTemplateId() {
                return freightTemplateId;
            }

            public void setFreightTemplateId(long freightTemplateId) {
                this.freightTemplateId = freightTemplateId;
            }

            public String getOrderStockInstruction() {
                return orderStockInstruction;
            }

            public void setOrderStockInstruction(String orderStockInstruction) {
                this.orderStockInstruction = orderStockInstruction;
            }
        }

        public static class PriceListBean {
            /**
             * sortOrder and startNumber are int, while sellPrice and vipPrice are long, so amounts
             * beyond the int range fit. A price that is never set reads 0.
             */
            private int sortOrder;
            private int startNumber;
            private long sellPrice;
            /**
             * vipPrice is a separate tier value beside sellPrice, and nothing here checks one
             * against the other.
             */
            private long vipPrice;

            public int getSortOrder() {
                return sortOrder;
            }

            public void setSortOrder(int sortOrder) {
                this.sortOrder = sortOrder;
            }

            public int getStartNumber() {
                return startNumber;
            }

            public void setStartNumber(int startNumber) {
                this.startNumber = startNumber;
            }

            public long getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(long sellPrice) {
                this.sellPrice = sellPrice;
            }

            public long getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(long vipPrice) {
                this.vipPrice = vipPrice;
            }
        }

        /**
         * There are exactly four picture slots: a fifth picture has no field, and an unset slot is
         * null.
         */
        public static class ProductPicBean {
            private String picture1;
            private String picture2;
            private String picture3;
            private String picture4;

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
        }
    }
}
