/*
 * Models a nested record: a numeric code and a message sit beside a Data object, which holds a
 * string of non-selling regions and one OnePieceShippingDetail. That detail gathers a Product
 * record, a OnePieceShipping price record, and lists of ProductPriceList tiers, two levels of
 * property dimensions, OnePieceShippingSkuList entries and ProductSellPropertyList entries. Every
 * class is a static nested holder that implements Serializable, so the whole tree can be
 * serialized from the top object as long as its Object-typed fields and lists hold serializable
 * values. Values enter only through setters and leave through getters; the only logic is in four
 * list getters that swap a null field for a new empty ArrayList on first read.
 */
package com.jallatix.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM derives one from each
 * class's structure; adding, removing or retyping a field changes that value, and streams written
 * before the change then fail to deserialize with an InvalidClassException.
 */
public class DeliveryProductBean implements Serializable {

    /**
     * Primitive, so it reads 0 until setCode is called; a mapper that skips a missing code leaves
     * 0, which looks the same as an explicit 0.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called; no getter in this tree builds a missing object, so a chain
     * such as getData().getOnePieceShippingDetail().getProduct() throws NullPointerException at
     * whichever level is unset, and callers must check each step.
     */
    private Data data;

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

    /**
     * Returns the stored reference or null; it never creates a Data on demand.
     */
    public Data getData() {
        return data;
    }

    /**
     * Stores the caller's reference, not a copy, so later changes made through that Data object
     * show up here as well.
     */
    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so a Data can be created and serialized without any DeliveryProductBean instance;
     * its own Serializable marker is needed because serialization checks each object in the graph,
     * and a non-serializable Data would make writing the outer bean fail.
     */
    public static class Data implements Serializable {

        private OnePieceShippingDetail onePieceShippingDetail;
        /**
         * Separate from OnePieceShipping.nonSellingRegions further down the tree; nothing copies
         * one into the other, so setting either leaves the other as it was.
         */
        private String nonSellingRegions;

        public OnePieceShippingDetail getOnePieceShippingDetail() {
            return onePieceShippingDetail;
        }

        public void setOnePieceShippingDetail(OnePieceShippingDetail onePieceShippingDetail) {
            this.onePieceShippingDetail = onePieceShippingDetail;
        }

        public String getNonSellingRegions() {
            return nonSellingRegions;
        }

        public void setNonSellingRegions(String nonSellingRegions) {
            this.nonSellingRegions = nonSellingRegions;
        }

        /**
         * Groups one product's records; of its five list fields, three are read through
         * null-replacing getters and two are returned as stored, so a caller must null-check
         * getProductPriceList and getOnePieceShippingSkuList but not the dimension or
         * sell-property lists.
         */
        public static class OnePieceShippingDetail implements Serializable {

            /**
             * The List fields serialize only when the stored list objects are Serializable; the
             * ArrayList made by the lazy getters is, but a caller-supplied list of another class
             * must be too, or writing the detail fails with NotSerializableException.
             */
            private Product product;
            private OnePieceShipping onePieceShipping;
            private List<ProductPriceList> productPriceList;
            private List<ProductPropertyDimensionOneList> productPropertyDimensionOneList;
            private List<ProductPropertyDimensionTwoList> productPropertyDimensionTwoList;
            private List<OnePieceShippingSkuList> onePieceShippingSkuList;
            private List<ProductSellPropertyList> productSellPropertyList;

            /**
             * The Product and OnePieceShipping getters return null until set, unlike the guarded
             * list getters further down.
             */
            public Product getProduct() {
                return product;
            }

            public void setProduct(Product product) {
                this.product = product;
            }

            public OnePieceShipping getOnePieceShipping() {
                return onePieceShipping;
            }

            public void setOnePieceShipping(OnePieceShipping onePieceShipping) {
                this.onePieceShipping = onePieceShipping;
            }

            /**
             * Returns the stored list, which is null until set; unlike the dimension getters it
             * does not create one.
             */
            public List<OnePieceShippingSkuList> getOnePieceShippingSkuList() {
                return onePieceShippingSkuList;
            }

            public void setOnePieceShippingSkuList(List<OnePieceShippingSkuList> onePieceShippingSkuList) {
                this.onePieceShippingSkuList = onePieceShippingSkuList;
            }

            /**
             * Lazily replaces a null field with a new empty ArrayList and keeps it, so the result
             * is never null and elements added to it stay in this object; for example, on a fresh
             * detail the first call stores list L and returns L, and after one add on L the next
             * call returns L holding one element.
             */
            public List<ProductPropertyDimensionOneList> getProductPropertyDimensionOneList() {
                if (productPropertyDimensionOneList == null) {
                    productPropertyDimensionOneList = new ArrayList<>();
                }
                return productPropertyDimensionOneList;
            }

            /**
             * Stores the given reference as is; passing null is allowed and the next getter call
             * then replaces it with a new empty list, while a caller-owned list stays shared with
             * this object.
             */
            public void setProductPropertyDimensionOneList(List<ProductPropertyDimensionOneList> productPropertyDimensionOneList) {
                this.productPropertyDimensionOneList = productPropertyDimensionOneList;
            }

            /**
             * Same lazy pattern as the dimension-one getter: null is swapped for a new ArrayList
             * that is stored, so repeated calls return the same list.
             */
            public List<ProductPropertyDimensionTwoList> getProductPropertyDimensionTwoList() {
                if (productPropertyDimensionTwoList == null) {
                    productPropertyDimensionTwoList = new ArrayList<>();
                }
                return productPropertyDimensionTwoList;
            }

            public void setProductPropertyDimensionTwoList(List<ProductPropertyDimensionTwoList> productPropertyDimensionTwoList) {
                this.productPropertyDimensionTwoList = productPropertyDimensionTwoList;
            }

            /**
             * May return null when no price list was set; callers iterating it must check first.
             */
            public List<ProductPriceList> getProductPriceList() {
                return productPriceList;
            }

            public void setProductPriceList(List<ProductPriceList> productPriceList) {
                this.productPriceList = productPriceList;
            }

            /**
             * Creates and stores an empty ArrayList when the field is null, so a caller can add
             * sell properties to the returned list without calling the setter first.
             */
            public List<ProductSellPropertyList> getProductSellPropertyList() {
                if (productSellPropertyList == null) {
                    productSellPropertyList = new ArrayList<>();
                }
                return productSellPropertyList;
            }

            public void setProductSellPropertyList(List<ProductSellPropertyList> productSellPropertyList) {
                this.productSellPropertyList = productSellPropertyList;
            }

            /**
             * Flat product record; its primitive fields default to 0 when never set, so an absent
             * freight, sellPrice or createTime cannot be told from a real 0 by reading the getter
             * alone.
             */
            public static class Product implements Serializable {

                /**
                 * An int here, while the nested list entries hold productId as long, int or
                 * String, so matching them needs conversion, e.g. id 42 against a ProductPriceList
                 * productId of "42" requires String.valueOf or Integer.parseInt before comparing.
                 */
                private int id;
                private String sellType;
                private String title;
                private String goodsCode;
                private String defineType;
                /**
                 * Typed Object, so any value can be stored; Java serialization of this Product
                 * throws NotSerializableException if the stored value's class does not implement
                 * Serializable.
                 */
                private Object tags;
                private String picture;
                private String introduction;
                private String metric;
                private String recommFlag;
                private String saleNumber;
                private long beginNumber;
                private long freight;
                private String userId;
                private String attributeId;
                private String isaduit;
                private String sellFlag;
                /**
                 * Plain longs; no code here sets them or checks that updateTime is not earlier
                 * than createTime.
                 */
                private long createTime;
                private long updateTime;
                /**
                 * A String here but an int in OnePieceShipping.priceType; values moved between the
                 * two need explicit conversion.
                 */
                private String priceType;
                /**
                 * Independent of OnePieceShipping.sellPrice and the per-tier
                 * ProductPriceList.sellPrice; no code here keeps them in step.
                 */
                private long sellPrice;
                private String goodsFlag;
                /**
                 * Stored as an int rather than a boolean, and no setter limits its range, so any
                 * int value is kept as given.
                 */
                private int freeDelivery;
                private int wechatSellFlag;
                private int freightTemplateId;
                private String productMode;
                private int translateId;
                private int orderby;
                private int commission;
                private String videoId;
                private String weightetc;
                private String isRefund;
                private int marketCode;
                private String deliveryPromise;
                private String orderStockInstruction;
                private String source;
                private String onlineOrderFlag;
                private String productLabel;
                private String skuCode;
                private String shardingTableSuffix;
                /**
                 * An int here, whereas ProductPriceList.shardingFieldValue is a String; the two
                 * getters therefore return different types for the same field name.
                 */
                private int shardingFieldValue;

                public String getShardingTableSuffix() {
                    return shardingTableSuffix;
                }

                public void setShardingTableSuffix(String shardingTableSuffix) {
                    this.shardingTableSuffix = shardingTableSuffix;
                }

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

                public String getGoodsCode() {
                    return goodsCode;
                }

                public void setGoodsCode(String goodsCode) {
                    this.goodsCode = goodsCode;
                }

                public String getDefineType() {
                    return defineType;
                }

                public void setDefineType(String defineType) {
                    this.defineType = defineType;
                }

                public Object getTags() {
                    return tags;
                }

                public void setTags(Object tags) {
                    this.tags = tags;
                }

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public void setIntroduction(String introduction) {
                    this.introduction = introduction;
                }

                public String getMetric() {
                    return metric;
                }

                public void setMetric(String metric) {
                    this.metric = metric;
                }

                public String getRecommFlag() {
                    return recommFlag;
                }

                public void setRecommFlag(String recommFlag) {
                    this.recommFlag = recommFlag;
                }

                public String getSaleNumber() {
                    return saleNumber;
                }

                public void setSaleNumber(String saleNumber) {
                    this.saleNumber = saleNumber;
                }

                public long getBeginNumber() {
                    return beginNumber;
                }

                public void setBeginNumber(long beginNumber) {
                    this.beginNumber = beginNumber;
                }

                public long getFreight() {
                    return freight;
                }

                public void setFreight(long freight) {
                    this.freight = freight;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getAttributeId() {
                    return attributeId;
                }

                public void setAttributeId(String attributeId) {
                    this.attributeId = attributeId;
                }

                public String getIsaduit() {
                    return isaduit;
                }

                public void setIsaduit(String isaduit) {
                    this.isaduit = isaduit;
                }

                public String getSellFlag() {
                    return sellFlag;
                }

                public void setSellFlag(String sellFlag) {
                    this.sellFlag = sellFlag;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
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

                public long getSellPrice() {
                    return sellPrice;
                }

                public void setSellPrice(long sellPrice) {
                    this.sellPrice = sellPrice;
                }

                public String getGoodsFlag() {
                    return goodsFlag;
                }

                public void setGoodsFlag(String goodsFlag) {
                    this.goodsFlag = goodsFlag;
                }

                public int getFreeDelivery() {
                    return freeDelivery;
                }

                public void setFreeDelivery(int freeDelivery) {
                    this.freeDelivery = freeDelivery;
                }

                public int getWechatSellFlag() {
                    return wechatSellFlag;
                }

                public void setWechatSellFlag(int wechatSellFlag) {
                    this.wechatSellFlag = wechatSellFlag;
                }

                public int getFreightTemplateId() {
                    return freightTemplateId;
                }

                public void setFreightTemplateId(int freightTemplateId) {
                    this.freightTemplateId = freightTemplateId;
                }

                public String getProductMode() {
                    return productMode;
                }

                public void setProductMode(String productMode) {
                    this.productMode = productMode;
                }

                public int getTranslateId() {
                    return translateId;
                }

                public void setTranslateId(int translateId) {
                    this.translateId = translateId;
                }

                public int getOrderby() {
                    return orderby;
                }

                public void setOrderby(int orderby) {
                    this.orderby = orderby;
                }

                public int getCommission() {
                    return commission;
                }

                public void setCommission(int commission) {
                    this.commission = commission;
                }

                public String getVideoId() {
                    return videoId;
                }

                public void setVideoId(String videoId) {
                    this.videoId = videoId;
                }

                public String getWeightetc() {
                    return weightetc;
                }

                public void setWeightetc(String weightetc) {
                    this.weightetc = weightetc;
                }

                public String getIsRefund() {
                    return isRefund;
                }

                public void setIsRefund(String isRefund) {
                    this.isRefund = isRefund;
                }

                public int getMarketCode() {
                    return marketCode;
                }

                public void setMarketCode(int marketCode) {
                    this.marketCode = marketCode;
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

                public String getSource() {
                    return source;
                }

                public void setSource(String source) {
                    this.source = source;
                }

                public String getOnlineOrderFlag() {
                    return onlineOrderFlag;
                }

                public void setOnlineOrderFlag(String onlineOrderFlag) {
                    this.onlineOrderFlag = onlineOrderFlag;
                }

                public String getProductLabel() {
                    return productLabel;
                }

                public void setProductLabel(String productLabel) {
                    this.productLabel = productLabel;
                }

                public String getSkuCode() {
                    return skuCode;
                }

                public void setSkuCode(String skuCode) {
                    this.skuCode = skuCode;
                }

                public int getShardingFieldValue() {
                    return shardingFieldValue;
                }

                public void setShardingFieldValue(int shardingFieldValue) {
                    this.shardingFieldValue = shardingFieldValue;
                }
            }

            /**
             * Holds price bounds and shipping settings for the product; apart from the two String
             * fields, all fields are primitives, so each reads 0 until set.
             */
            public static class OnePieceShipping implements Serializable {

                /**
                 * A long, while Product.id is an int; copying this id into Product with a cast
                 * would truncate any value above Integer.MAX_VALUE (2147483647).
                 */
                private long id;
                private int priceType;
                /**
                 * No check ties maxPrice to minPrice or to the original bounds, so setting
                 * minPrice 500 with maxPrice 300 is stored as given.
                 */
                private long maxPrice;
                private long minPrice;
                private long originalMaxPrice;
                private long originalMinPrice;
                private long sellPrice;
                private String nonSellingRegions;
                private String userId;
                private long createTime;
                private long updateTime;
                /**
                 * Plain long with no lower bound enforced; 0 and negative values are stored as
                 * given.
                 */
                private long startNum;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public int getPriceType() {
                    return priceType;
                }

                public void setPriceType(int priceType) {
                    this.priceType = priceType;
                }

                public long getMaxPrice() {
                    return maxPrice;
                }

                public void setMaxPrice(long maxPrice) {
                    this.maxPrice = maxPrice;
                }

                public long getMinPrice() {
                    return minPrice;
                }

                public void setMinPrice(long minPrice) {
                    this.minPrice = minPrice;
                }

                public long getOriginalMaxPrice() {
                    return originalMaxPrice;
                }

                public void setOriginalMaxPrice(long originalMaxPrice) {
                    this.originalMaxPrice = originalMaxPrice;
                }

                public long getOriginalMinPrice() {
                    return originalMinPrice;
                }

                public void setOriginalMinPrice(long originalMinPrice) {
                    this.originalMinPrice = originalMinPrice;
                }

                public long getSellPrice() {
                    return sellPrice;
                }

                public void setSellPrice(long sellPrice) {
                    this.sellPrice = sellPrice;
                }

                public String getNonSellingRegions() {
                    return nonSellingRegions;
                }

                public void setNonSellingRegions(String nonSellingRegions) {
                    this.nonSellingRegions = nonSellingRegions;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                public long getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }

                public long getStartNum() {
                    return startNum;
                }

                public void setStartNum(long startNum) {
                    this.startNum = startNum;
                }
            }

            /**
             * One price tier of the product; its id and productId are Strings, unlike the numeric
             * ids in the sibling classes, and apart from sortOrder every numeric field is a long.
             */
            public static class ProductPriceList implements Serializable{

                private String id;
                private String productId;
                /**
                 * Nothing checks that startNumber is at most endNumber or that tiers in the list
                 * do not overlap; a tier with startNumber 10 and endNumber 5 is kept as given.
                 */
                private long startNumber;
                private long endNumber;
                private long conferPrice;
                private long sellPrice;
                private long vipPrice;
                /**
                 * An int, so tiers can be ordered numerically, e.g. with
                 * Comparator.comparingInt(ProductPriceList::getSortOrder); no code here sorts the
                 * list.
                 */
                private int sortOrder;
                private String shardingTableSuffix;
                /**
                 * A String, unlike the int Product.shardingFieldValue.
                 */
                private String shardingFieldValue;

                public String getShardingTableSuffix() {
                    return shardingTableSuffix;
                }

                public void setShardingTableSuffix(String shardingTableSuffix) {
                    this.shardingTableSuffix = shardingTableSuffix;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getProductId() {
                    return productId;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }

                public long getStartNumber() {
                    return startNumber;
                }

                public void setStartNumber(long startNumber) {
                    this.startNumber = startNumber;
                }

                public long getEndNumber() {
                    return endNumber;
                }

                public void setEndNumber(long endNumber) {
                    this.endNumber = endNumber;
                }

                public long getConferPrice() {
                    return conferPrice;
                }

                public void setConferPrice(long conferPrice) {
                    this.conferPrice = conferPrice;
                }

                public long getSellPrice() {
                    return sellPrice;
                }

                public void setSellPrice(long sellPrice) {
                    this.sellPrice = sellPrice;
                }

                public int getSortOrder() {
                    return sortOrder;
                }

                public void setSortOrder(int sortOrder) {
                    this.sortOrder = sortOrder;
                }

                public long getVipPrice() {
                    return vipPrice;
                }

                public void setVipPrice(long vipPrice) {
                    this.vipPrice = vipPrice;
                }

                public String getShardingFieldValue() {
                    return shardingFieldValue;
                }

                public void setShardingFieldValue(String shardingFieldValue) {
                    this.shardingFieldValue = shardingFieldValue;
                }
            }

            /**
             * Second property dimension; nothing here checks that dimensionOneId equals the id of
             * an entry in productPropertyDimensionOneList, so an unmatched value is kept as given.
             */
            public static class ProductPropertyDimensionTwoList implements Serializable{

                private long id;
                private long productId;
                private long dimensionOneId;
                private String picture;
                /**
                 * An int, so entries compare numerically; the getter on the detail returns them in
                 * whatever order they were stored, not by sort.
                 */
                private int sort;
                private String specificationName;

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public long getProductId() {
                    return productId;
                }

                public void setProductId(long productId) {
                    this.productId = productId;
                }

                public long getDimensionOneId() {
                    return dimensionOneId;
                }

                public void setDimensionOneId(long dimensionOneId) {
                    this.dimensionOneId = dimensionOneId;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getSpecificationName() {
                    return specificationName;
                }

                public void setSpecificationName(String specificationName) {
                    this.specificationName = specificationName;
                }
            }

            /**
             * First property dimension; it has no picture field, unlike the second dimension, and
             * its ids are longs like those of ProductPropertyDimensionTwoList.
             */
            public static class ProductPropertyDimensionOneList implements Serializable{

                private long id;
                private long productId;
                private int sort;
                private String specificationName;


                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public long getProductId() {
                    return productId;
                }

                public void setProductId(long productId) {
                    this.productId = productId;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getSpecificationName() {
                    return specificationName;
                }

                public void setSpecificationName(String specificationName) {
                    this.specificationName = specificationName;
                }
            }

            /**
             * One SKU entry; its productId is an int while its own id and the specification ids
             * are longs.
             */
            public static class OnePieceShippingSkuList implements Serializable {

                private long id;
                private int productId;
                private long price;
                /**
                 * No check limits stock or buyNum, so negative values or a buyNum above stock are
                 * stored as given.
                 */
                private long stock;
                private long buyNum;
                private long vipPrice;
                /**
                 * Held as single Strings; any splitting into names and values is done by callers,
                 * since no method here parses them.
                 */
                private String propertyNames;
                private String propertyValues;
                private String picture;
                private String skuCode;
                private String specificationNameOne;
                /**
                 * Nothing ties specificationNameOneId or specificationNameTwoId to ids in the
                 * dimension lists; callers must make those matches themselves.
                 */
                private long specificationNameOneId;
                private String specificationNameTwo;
                private long specificationNameTwoId;
                /**
                 * A separate long from buyNum and stock; no code here derives one from the others.
                 */
                private long itemCount;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public int getProductId() {
                    return productId;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }

                public long getPrice() {
                    return price;
                }

                public void setPrice(long price) {
                    this.price = price;
                }

                public long getStock() {
                    return stock;
                }

                public void setStock(long stock) {
                    this.stock = stock;
                }

                public long getBuyNum() {
                    return buyNum;
                }

                public void setBuyNum(long buyNum) {
                    this.buyNum = buyNum;
                }

                public long getVipPrice() {
                    return vipPrice;
                }

                public void setVipPrice(long vipPrice) {
                    this.vipPrice = vipPrice;
                }

                public String getPropertyNames() {
                    return propertyNames;
                }

                public void setPropertyNames(String propertyNames) {
                    this.propertyNames = propertyNames;
                }

                public String getPropertyValues() {
                    return propertyValues;
                }

                public void setPropertyValues(String propertyValues) {
                    this.propertyValues = propertyValues;
                }

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public String getSkuCode() {
                    return skuCode;
                }

                public void setSkuCode(String skuCode) {
                    this.skuCode = skuCode;
                }

                public String getSpecificationNameOne() {
                    return specificationNameOne;
                }

                public void setSpecificationNameOne(String specificationNameOne) {
                    this.specificationNameOne = specificationNameOne;
                }

                public long getSpecificationNameOneId() {
                    return specificationNameOneId;
                }

                public void setSpecificationNameOneId(long specificationNameOneId) {
                    this.specificationNameOneId = specificationNameOneId;
                }

                public String getSpecificationNameTwo() {
                    return specificationNameTwo;
                }

                public void setSpecificationNameTwo(String specificationNameTwo) {
                    this.specificationNameTwo = specificationNameTwo;
                }

                public long getSpecificationNameTwoId() {
                    return specificationNameTwoId;
                }

                public void setSpecificationNameTwoId(long specificationNameTwoId) {
                    this.specificationNameTwoId = specificationNameTwoId;
                }

                public long getItemCount() {
                    return itemCount;
                }

                public void setItemCount(long itemCount) {
                    this.itemCount = itemCount;
                }
            }

            /**
             * One sell property; cvalue and cvalueList are separate fields with no syncing, so
             * setting one does not update the other.
             */
            public static class ProductSellPropertyList implements Serializable {

                private int id;
                private int productId;
                private String pvalue;
                private String cvalue;
                /**
                 * Held as a String, so sorting by it is lexicographic: "10" sorts before "9";
                 * converting with Integer.parseInt first gives numeric order.
                 */
                private String sortOrder;
                private List<String> cvalueList;
                private List<String> cpictureList;
                /**
                 * Object-typed, unlike the int Product.marketCode; serializing this entry throws
                 * NotSerializableException when the stored value is not Serializable.
                 */
                private Object marketCode;

                /**
                 * Returns the stored list, which stays null until set; only cpictureList has the
                 * lazy empty-list fallback in this class.
                 */
                public List<String> getCvalueList() {
                    return cvalueList;
                }

                public void setCvalueList(List<String> cvalueList) {
                    this.cvalueList = cvalueList;
                }

                /**
                 * Swaps a null field for a new empty ArrayList and stores it, so callers can add
                 * picture strings without setting the list first; a later setCpictureList(null)
                 * brings back the same behavior on the next read.
                 */
                public List<String> getCpictureList() {
                    if (cpictureList == null) {
                        cpictureList = new ArrayList<>();

                    }
                    return cpictureList;
                }

                public void setCpictureList(List<String> cpictureList) {
                    this.cpictureList = cpictureList;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getProductId() {
                    return productId;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }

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

                public Object getMarketCode() {
                    return marketCode;
                }

                public void setMarketCode(Object marketCode) {
                    this.marketCode = marketCode;
                }

                public String getSortOrder() {
                    return sortOrder;
                }

                public void setSortOrder(String sortOrder) {
                    this.sortOrder = sortOrder;
                }


            }



        }
    }
}
