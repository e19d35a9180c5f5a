/*
 * Models a product-edit payload as a tree. The outer class holds code, message, an
 * isProductCategory flag and one ProductBean. That ProductBean in turn holds a ProductInfoBean,
 * detail, picture, category and price-tier beans, and many string fields. Reaching the title takes
 * two getProduct() calls, outer then inner, because both levels name their field product. Every
 * nested object and list starts null and int and long fields start at 0. Nothing here checks or
 * converts values, so callers must parse the many numeric-looking Strings themselves.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

/**
 * No constructor is declared, so the default one leaves product null and code 0 until the setters
 * run.
 */
public class ProductDetailEditBean {
    private int code;
    private String message;
    /**
     * isProductCategory is a String flag, so its getter is getIsProductCategory, and a null read
     * means it was never set.
     */
    private String isProductCategory;
    /**
     * All product data hangs off this ProductBean, so every read of it needs a null check before
     * going deeper.
     */
    private ProductBean product;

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

    public String getIsProductCategory() {
        return isProductCategory;
    }

    public void setIsProductCategory(String isProductCategory) {
        this.isProductCategory = isProductCategory;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    /**
     * Groups the editable product parts: nested beans, one int, and Strings that the bean neither
     * parses nor checks.
     */
    public static class ProductBean {
        /**
         * Same field name as the outer product field but a different type, ProductInfoBean, hence
         * the doubled getProduct().getProduct() chain.
         */
        private ProductInfoBean product;
        private ProductDetailBean productDetail;
        private ProductPicBean productPic;
        private CategoryDetailBean categoryDetail;
        /**
         * Price tiers are PriceListBean rows kept in the order given; the getter hands back this
         * same list, so edits through it change the bean.
         */
        private List<PriceListBean> priceList;
        /**
         * freightType is a primitive int, so an unset value reads 0 and cannot be told apart from
         * an explicit 0.
         */
        private int freightType;
        /**
         * The five fields ending in Json are plain Strings; the bean neither parses nor checks
         * them, so any structure inside is up to callers.
         */
        private String sellPropertyJson;
        private String propertyDimensionJson;
        private String fullDiscountJson;
        private String productPriceJson;
        private String productExtendListJson;
        /**
         * dimensionHavePicture is a String, not a boolean, so a test on it must compare text.
         */
        private String dimensionHavePicture;
        /**
         * startPrice and endPrice are Strings while PriceListBean.sellPrice is a long, so
         * comparing a range bound with a tier price needs a conversion. The bean does not check
         * that startPrice is at most endPrice.
         */
        private String startPrice;
        private String endPrice;
        /**
         * nonFreeShippingAreas is a single String; any list of areas inside it is not split here.
         */
        private String nonFreeShippingAreas;
        private String categoryLabel;
        /**
         * filingNumber and importInspection are stored as given; the bean applies no format check.
         */
        private String filingNumber;
        private String importInspection;
        /**
         * length, width and height are Strings with no unit or numeric check, so a non-numeric
         * value is stored as given and fails only when a caller parses it.
         */
        private String length;
        private String width;
        private String height;
        /**
         * shippingWeight and packingQuantity are Strings as well. ProductInfoBean holds a separate
         * weightetc String, and the bean does not keep these in step.
         */
        private String shippingWeight;
        private String packingQuantity;

        /**
         * Returns the ProductInfoBean, not a ProductBean; it is null until setProduct runs.
         */
        public ProductInfoBean getProduct() {
            return product;
        }

        public void setProduct(ProductInfoBean product) {
            this.product = product;
        }

        public ProductDetailBean getProductDetail() {
            return productDetail;
        }

        public void setProductDetail(ProductDetailBean productDetail) {
            this.productDetail = productDetail;
        }

        public ProductPicBean getProductPic() {
            return productPic;
        }

        public void setProductPic(ProductPicBean productPic) {
            this.productPic = productPic;
        }

        public CategoryDetailBean getCategoryDetail() {
            return categoryDetail;
        }

        public void setCategoryDetail(CategoryDetailBean categoryDetail) {
            this.categoryDetail = categoryDetail;
        }

        public List<PriceListBean> getPriceList() {
            return priceList;
        }

        public void setPriceList(List<PriceListBean> priceList) {
            this.priceList = priceList;
        }

        public int getFreightType() {
            return freightType;
        }

        public void setFreightType(int freightType) {
            this.freightType = freightType;
        }

        public String getSellPropertyJson() {
            return sellPropertyJson;
        }

        public void setSellPropertyJson(String sellPropertyJson) {
            this.sellPropertyJson = sellPropertyJson;
        }

        public String getPropertyDimensionJson() {
            return propertyDimensionJson;
        }

        public void setPropertyDimensionJson(String propertyDimensionJson) {
            this.propertyDimensionJson = propertyDimensionJson;
        }

        public String getFullDiscountJson() {
            return fullDiscountJson;
        }

        public void setFullDiscountJson(String fullDiscountJson) {
            this.fullDiscountJson = fullDiscountJson;
        }

        public String getProductPriceJson() {
            return productPriceJson;
        }

        public void setProductPriceJson(String productPriceJson) {
            this.productPriceJson = productPriceJson;
        }

        public String getProductExtendListJson() {
            return productExtendListJson;
        }

        public void setProductExtendListJson(String productExtendListJson) {
            this.productExtendListJson = productExtendListJson;
        }

        public String getDimensionHavePicture() {
            return dimensionHavePicture;
        }

        public void setDimensionHavePicture(String dimensionHavePicture) {
            this.dimensionHavePicture = dimensionHavePicture;
        }

        public String getStartPrice() {
            return startPrice;
        }

        public void setStartPrice(String startPrice) {
            this.startPrice = startPrice;
        }

        public String getEndPrice() {
            return endPrice;
        }

        public void setEndPrice(String endPrice) {
            this.endPrice = endPrice;
        }

        public String getNonFreeShippingAreas() {
            return nonFreeShippingAreas;
        }

        public void setNonFreeShippingAreas(String nonFreeShippingAreas) {
            this.nonFreeShippingAreas = nonFreeShippingAreas;
        }

        public String getCategoryLabel() {
            return categoryLabel;
        }

        public void setCategoryLabel(String categoryLabel) {
            this.categoryLabel = categoryLabel;
        }

        public String getFilingNumber() {
            return filingNumber;
        }

        public void setFilingNumber(String filingNumber) {
            this.filingNumber = filingNumber;
        }

        public String getImportInspection() {
            return importInspection;
        }

        public void setImportInspection(String importInspection) {
            this.importInspection = importInspection;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getShippingWeight() {
            return shippingWeight;
        }

        public void setShippingWeight(String shippingWeight) {
            this.shippingWeight = shippingWeight;
        }

        public String getPackingQuantity() {
            return packingQuantity;
        }

        public void setPackingQuantity(String packingQuantity) {
            this.packingQuantity = packingQuantity;
        }

        /**
         * Core listing fields of a product. Numeric-looking values are split between Strings
         * (saleNumber, beginNumber, priceType) and primitives (freight, freightTemplateId, the int
         * flags), so each kind needs its own handling.
         */
        public static class ProductInfoBean {
            private String title;
            private String introduction;
            private String goodsCode;
            /**
             * picture is a single String kept apart from ProductPicBean's nine slots; the bean
             * does not copy one into the other.
             */
            private String picture;
            /**
             * videoId is a String, the same type as VideoListBean.id in
             * ShopProductUserSortVIdeoBean, so the two compare with equals, not ==.
             */
            private String videoId;
            private String defineType;
            private String metric;
            private String priceType;
            /**
             * saleNumber and beginNumber are Strings. Turning them into numbers is left to
             * callers: for example, Integer.parseInt on "10" gives 10, and non-numeric text throws
             * NumberFormatException.
             */
            private String saleNumber;
            private String skuCode;
            private String beginNumber;
            private String deliveryPromise;
            private String orderStockInstruction;
            private String productLabel;
            /**
             * freeDelivery is a String while freight is an int, so the two are read in different
             * ways, and the bean does not keep them consistent.
             */
            private String freeDelivery;
            private int freight;
            /**
             * freightTemplateId is a primitive long, so an unset id reads 0, the same as an
             * explicit 0. Matching it to DeliveryListBean.id, which is a String, needs
             * Long.toString or Long.parseLong.
             */
            private long freightTemplateId;
            private String weightetc;
            /**
             * onlineOrderFlag is a String while recommFlag and goodsFlag below are ints, so flag
             * checks differ from field to field.
             */
            private String onlineOrderFlag;
            private int recommFlag;
            private int goodsFlag;
            /**
             * refundShippingFee is an int that reads 0 when unset.
             */
            private int refundShippingFee;
            /**
             * Holds the same kind of placeOfDelivery String as PlaceDeliveryBean, but the two
             * beans are separate objects, and neither copies into the other.
             */
            private String placeOfDelivery;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getDefineType() {
                return defineType;
            }

            public void setDefineType(String defineType) {
                this.defineType = defineType;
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

            public String getSaleNumber() {
                return saleNumber;
            }

            public void setSaleNumber(String saleNumber) {
                this.saleNumber = saleNumber;
            }

            public String getSkuCode() {
                return skuCode;
            }

            public void setSkuCode(String skuCode) {
                this.skuCode = skuCode;
            }

            public String getBeginNumber() {
                return beginNumber;
            }

            public void setBeginNumber(String beginNumber) {
                this.beginNumber = beginNumber;
            }

            public String getDeliveryPromise() {
                return deliveryPromise;
            }

            public void setDeliveryPromise(String deliveryPromise) {
                this.deliveryPromise = deliveryPromise;
            }

            public String getOrderStockInstruction() {
                return orderStockInstruction;
            }

            public void setOrderStockInstruction(String orderStockInstruction) {
                this.orderStockInstruction = orderStockInstruction;
            }

            public String getProductLabel() {
                return productLabel;
            }

            public void setProductLabel(String productLabel) {
                this.productLabel = productLabel;
            }

            public String getFreeDelivery() {
                return freeDelivery;
            }

            public void setFreeDelivery(String freeDelivery) {
                this.freeDelivery = freeDelivery;
            }

            public int getFreight() {
                return freight;
            }

            public void setFreight(int freight) {
                this.freight = freight;
            }

            public long getFreightTemplateId() {
                return freightTemplateId;
            }

            public void setFreightTemplateId(long freightTemplateId) {
                this.freightTemplateId = freightTemplateId;
            }

            public String getWeightetc() {
                return weightetc;
            }

            public void setWeightetc(String weightetc) {
                this.weightetc = weightetc;
            }

            public String getOnlineOrderFlag() {
                return onlineOrderFlag;
            }

            public void setOnlineOrderFlag(String onlineOrderFlag) {
                this.onlineOrderFlag = onlineOrderFlag;
            }

            public int getRecommFlag() {
                return recommFlag;
            }

            public void setRecommFlag(int recommFlag) {
                this.recommFlag = recommFlag;
            }

            public int getGoodsFlag() {
                return goodsFlag;
            }

            public void setGoodsFlag(int goodsFlag) {
                this.goodsFlag = goodsFlag;
            }

            public int getRefundShippingFee() {
                return refundShippingFee;
            }

            public void setRefundShippingFee(int refundShippingFee) {
                this.refundShippingFee = refundShippingFee;
            }

            public String getPlaceOfDelivery() {
                return placeOfDelivery;
            }

            public void setPlaceOfDelivery(String placeOfDelivery) {
                this.placeOfDelivery = placeOfDelivery;
            }
        }

        /**
         * Wraps the detail String in its own bean, so ProductBean.getProductDetail() may be null
         * even when other parts are set.
         */
        public static class ProductDetailBean {
            private String detail;

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }
        }

        /**
         * Holds up to nine picture Strings as separate fields rather than a list. Code that walks
         * them must call getPicture1 through getPicture9 in turn and skip nulls.
         */
        public static class ProductPicBean {
            private String picture1;
            private String picture2;
            private String picture3;
            private String picture4;
            private String picture5;
            private String picture6;
            private String picture7;
            private String picture8;
            private String picture9;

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

            public String getPicture5() {
                return picture5;
            }

            public void setPicture5(String picture5) {
                this.picture5 = picture5;
            }

            public String getPicture6() {
                return picture6;
            }

            public void setPicture6(String picture6) {
                this.picture6 = picture6;
            }

            public String getPicture7() {
                return picture7;
            }

            public void setPicture7(String picture7) {
                this.picture7 = picture7;
            }

            public String getPicture8() {
                return picture8;
            }

            public void setPicture8(String picture8) {
                this.picture8 = picture8;
            }

            public String getPicture9() {
                return picture9;
            }

            public void setPicture9(String picture9) {
                this.picture9 = picture9;
            }
        }

        /**
         * Pairs a category String with a recordNumber String; neither is checked.
         */
        public static class CategoryDetailBean {
            private String category;
            private String recordNumber;

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getRecordNumber() {
                return recordNumber;
            }

            public void setRecordNumber(String recordNumber) {
                this.recordNumber = recordNumber;
            }
        }

        /**
         * One price-tier row. The list holding these rows is not sorted or checked here for gaps
         * or duplicate sortOrder values.
         */
        public static class PriceListBean {
            /**
             * sortOrder is stored as given. For example, rows set with sortOrder 2 then 1 stay in
             * that order in priceList until a caller sorts them.
             */
            private int sortOrder;
            private int startNumber;
            /**
             * sellPrice is a long, and the bean stores no scale or currency for it, so callers
             * must know how it is expressed.
             */
            private long sellPrice;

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
        }
    }
}
