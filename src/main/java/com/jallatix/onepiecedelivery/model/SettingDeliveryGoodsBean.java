/*
 * Holds the settings data for one product as a tree of serializable beans that only get and set: a
 * top-level bean with a numeric code, a message and sales fields, one Product, one
 * OnePieceShipping and four lists of nested records. Callers build it through the implicit
 * no-argument constructors and setters, and read it back through the getters. Each accessor stores
 * or returns the exact reference it was given, so nested objects and lists are shared with whoever
 * set them. No method validates, converts or links fields, and no call order is required: unset
 * primitives read as 0 and unset references read as null.
 */
package com.jallatix.onepiecedelivery.model;

import java.io.Serializable;
import java.util.List;

/**
 * The whole graph implements Serializable, including each nested class. Java serialization of an
 * instance therefore succeeds only if every list passed to the setters is itself a serializable
 * implementation; a non-serializable List makes writeObject throw NotSerializableException. With
 * no declared serialVersionUID the runtime derives one from the class shape, so adding, removing
 * or retyping a field makes streams written earlier fail to read with InvalidClassException.
 */
public class SettingDeliveryGoodsBean implements Serializable{


    /**
     * Plain int, so an instance that never had setCode called reports 0; nothing in this class
     * gives any value a meaning.
     */
    private int code;

    /**
     * A single nested record, null until setOnePieceShipping is called.
     */
    private OnePieceShipping onePieceShipping;



    /**
     * Free text stored exactly as given; null when unset.
     */
    private String message;

    /**
     * salesMethod, salesUnit, startNum and unitConversion are all Strings, so nothing here checks
     * or normalises their content.
     */
    private String salesMethod;

    private String salesUnit;

    /**
     * Kept as text even when numeric-looking. A reader wanting a number must parse it:
     * Long.parseLong("10") gives 10, while a null or blank value makes the parse throw.
     */
    private String startNum;

    private String unitConversion;

    /**
     * Raw text kept beside the sellPropertyObj list. Setting one never updates the other, so a
     * change to sell properties must be made in both if readers use both.
     */
    private String sellPropertyJson;

    /**
     * The single Product record; null until set, and returned by reference.
     */
    private Product product;

    /**
     * Region entries held as a list, independent of OnePieceShipping.nonSellingRegions, which is
     * one String, so the two region fields can disagree.
     */
    private List<ExpressStateMapList> expressStateMapList;
    /**
     * Rows of type PriceList, kept in whatever order the setter received; nothing here sorts them
     * by sortOrder or startNumber.
     */
    private List<PriceList> priceList;

    /**
     * Dimension rows kept in insertion order; their sort field is not applied here.
     */
    private List<PropertyDimensionObj> propertyDimensionObj;

    /**
     * Sell-property rows, unrelated in code to sellPropertyJson.
     */
    private List<SellPropertyObj> sellPropertyObj;



    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from the result
     * changes this bean; may be null.
     */
    public List<PriceList> getPriceList() {
        return priceList;
    }

    /**
     * Stores the caller's reference without copying or null checks, so later edits the caller
     * makes to that list show through this bean.
     */
    public void setPriceList(List<PriceList> priceList) {
        this.priceList = priceList;
    }

    /**
     * Returns the same Product object, so setting fields on the result changes this bean.
     */
    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public List<ExpressStateMapList> getExpressStateMapList() {
        return expressStateMapList;
    }

    public void setExpressStateMapList(List<ExpressStateMapList> expressStateMapList) {
        this.expressStateMapList = expressStateMapList;
    }

    public OnePieceShipping getOnePieceShipping() {
        return onePieceShipping;
    }

    public void setOnePieceShipping(OnePieceShipping onePieceShipping) {
        this.onePieceShipping = onePieceShipping;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSalesMethod() {
        return salesMethod;
    }

    public void setSalesMethod(String salesMethod) {
        this.salesMethod = salesMethod;
    }

    public String getSalesUnit() {
        return salesUnit;
    }

    public void setSalesUnit(String salesUnit) {
        this.salesUnit = salesUnit;
    }

    public String getStartNum() {
        return startNum;
    }

    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }

    public String getUnitConversion() {
        return unitConversion;
    }

    public void setUnitConversion(String unitConversion) {
        this.unitConversion = unitConversion;
    }

    public String getSellPropertyJson() {
        return sellPropertyJson;
    }

    public void setSellPropertyJson(String sellPropertyJson) {
        this.sellPropertyJson = sellPropertyJson;
    }

    public List<PropertyDimensionObj> getPropertyDimensionObj() {
        return propertyDimensionObj;
    }

    public void setPropertyDimensionObj(List<PropertyDimensionObj> propertyDimensionObj) {
        this.propertyDimensionObj = propertyDimensionObj;
    }

    public List<SellPropertyObj> getSellPropertyObj() {
        return sellPropertyObj;
    }

    public void setSellPropertyObj(List<SellPropertyObj> sellPropertyObj) {
        this.sellPropertyObj = sellPropertyObj;
    }



    /**
     * One price row. Five of its fields are declared here and five after the accessors. Java
     * resolves fields regardless of declaration order, so the accessors below behave the same
     * either way.
     */
    public static class PriceList implements Serializable{

        /**
         * conferPrice is a long while sellPrice and vipPrice in the same row are Strings, so
         * comparing or summing them first needs a parse step.
         */
        private long conferPrice;
        /**
         * endNumber and startNumber are independent longs with no check that start is at most end.
         * A row with start 50 and end 10 is accepted as is.
         */
        private long endNumber;
        /**
         * An int, while productId and the ids in the other nested classes are longs. A value above
         * 2147483647 cannot be held here.
         */
        private int id;
        private long productId;
        private String sellPrice;

        public long getConferPrice() {
            return conferPrice;
        }

        public void setConferPrice(long conferPrice) {
            this.conferPrice = conferPrice;
        }

        public long getEndNumber() {
            return endNumber;
        }

        public void setEndNumber(long endNumber) {
            this.endNumber = endNumber;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        /**
         * Returns an int, whereas Product and SellPropertyObj keep shardingFieldValue as a String.
         * Moving a value between them needs Integer.parseInt or String.valueOf.
         */
        public int getShardingFieldValue() {
            return shardingFieldValue;
        }

        public void setShardingFieldValue(int shardingFieldValue) {
            this.shardingFieldValue = shardingFieldValue;
        }

        public String getShardingTableSuffix() {
            return shardingTableSuffix;
        }

        public void setShardingTableSuffix(String shardingTableSuffix) {
            this.shardingTableSuffix = shardingTableSuffix;
        }

        /**
         * Stored only; ordering priceList by this value is left to callers.
         */
        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public long getStartNumber() {
            return startNumber;
        }

        public void setStartNumber(long startNumber) {
            this.startNumber = startNumber;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        /**
         * Declared after the accessors that use them, which Java permits; like the fields above,
         * they default to 0 or null.
         */
        private int shardingFieldValue;
        private String shardingTableSuffix;
        private int sortOrder;
        private long startNumber;
        private String vipPrice;
    }

    /**
     * One shipping-price record. Its id and userId are Strings, while Product.id is a long, and no
     * code links this record to the Product beside it.
     */
    public static class OnePieceShipping  implements Serializable{

        private String id;
        /**
         * An int here but a String in Product, so 1 here matches "1" there only after conversion;
         * nothing maps between them.
         */
        private int priceType;
        /**
         * maxPrice and minPrice are longs with no check that min is at most max. The String fields
         * originalMaxPrice and originalMinPrice are separate, so setting one pair leaves the other
         * unchanged.
         */
        private long maxPrice;
        private long minPrice;
        private String originalMaxPrice;
        private String originalMinPrice;
        /**
         * A long, unlike the String sellPrice in PriceList.
         */
        private long sellPrice;
        /**
         * One String rather than a list; its format is not parsed anywhere in this class.
         */
        private String nonSellingRegions;
        private String userId;
        /**
         * createTime and updateTime are plain longs written only by callers; no method stamps
         * them.
         */
        private long createTime;
        private long updateTime;

        /**
         * Its accessors sit above the field declaration, which Java allows.
         */
        public long getStartNum() {
            return startNum;
        }

        public void setStartNum(long startNum) {
            this.startNum = startNum;
        }

        /**
         * The long counterpart of the top-level String startNum; the two are never kept in step.
         */
        private long startNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getOriginalMaxPrice() {
            return originalMaxPrice;
        }

        public void setOriginalMaxPrice(String originalMaxPrice) {
            this.originalMaxPrice = originalMaxPrice;
        }

        public String getOriginalMinPrice() {
            return originalMinPrice;
        }

        public void setOriginalMinPrice(String originalMinPrice) {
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
    }

    /**
     * One region entry pairing an id string with a name string; neither is validated or required.
     */
    public static class ExpressStateMapList  implements Serializable{

        private String sellingRegionsId;
        private String sellingRegionsName;

        public String getSellingRegionsId() {
            return sellingRegionsId;
        }

        public void setSellingRegionsId(String sellingRegionsId) {
            this.sellingRegionsId = sellingRegionsId;
        }

        public String getSellingRegionsName() {
            return sellingRegionsName;
        }

        public void setSellingRegionsName(String sellingRegionsName) {
            this.sellingRegionsName = sellingRegionsName;
        }
    }

    /**
     * Product record with mixed flag types. goodsFlag, sellFlag and sellType are ints, while
     * wechatSellFlag, onlineOrderFlag, recommFlag, isRefund and isaduit are Strings, so readers
     * must use each field's own type rather than treating flags uniformly.
     */
    public static class Product  implements Serializable{

        private long id;
        private String userId;
        private String translateId;
        private String orderStockInstruction;
        private int goodsFlag;
        private String wechatSellFlag;
        private String onlineOrderFlag;
        private int sellFlag;
        private String priceType;
        private String isRefund;
        private String recommFlag;
        private int sellType;
        private long source;
        private String productMode;
        private long beginNumber;
        private long saleNumber;
        private long createTime;
        private long updateTime;
        /**
         * Stored as a String and not used for any ordering here.
         */
        private String orderby;
        private int commission;
        private int freightTemplateId;
        private int freeDelivery;
        private String title;
        private String marketCode;
        private String deliveryPromise;
        private String isaduit;
        private String metric;
        /**
         * A long here, while PriceList keeps sellPrice as a String.
         */
        private long sellPrice;
        private String videoId;
        private long freight;
        private long attributeId;
        private String picture;
        /**
         * shardingTableSuffix and shardingFieldValue are both Strings in this class.
         */
        private String shardingTableSuffix;
        private String shardingFieldValue;

        /**
         * Returns Long although the field is a primitive long, so each call autoboxes. The result
         * is never null, and an unset field gives 0.
         */
        public Long getCreateTime() {
            return createTime;
        }

        /**
         * Overloaded with setCreateTime(long) further down. A boxed Long or a null binds here and
         * unboxes, so setCreateTime(null) throws NullPointerException. setCreateTime(5L) and
         * setCreateTime(5) bind to the primitive overload, because widening is chosen before
         * boxing.
         */
        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public long getAttributeId() {
            return attributeId;
        }

        public void setAttributeId(long attributeId) {
            this.attributeId = attributeId;
        }

        public long getBeginNumber() {
            return beginNumber;
        }

        public void setBeginNumber(long beginNumber) {
            this.beginNumber = beginNumber;
        }

        public int getCommission() {
            return commission;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }

        public String getDeliveryPromise() {
            return deliveryPromise;
        }

        public void setDeliveryPromise(String deliveryPromise) {
            this.deliveryPromise = deliveryPromise;
        }

        public int getFreeDelivery() {
            return freeDelivery;
        }

        public void setFreeDelivery(int freeDelivery) {
            this.freeDelivery = freeDelivery;
        }

        public long getFreight() {
            return freight;
        }

        public void setFreight(long freight) {
            this.freight = freight;
        }

        public int getFreightTemplateId() {
            return freightTemplateId;
        }

        public void setFreightTemplateId(int freightTemplateId) {
            this.freightTemplateId = freightTemplateId;
        }

        public int getGoodsFlag() {
            return goodsFlag;
        }

        public void setGoodsFlag(int goodsFlag) {
            this.goodsFlag = goodsFlag;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getIsRefund() {
            return isRefund;
        }

        public void setIsRefund(String isRefund) {
            this.isRefund = isRefund;
        }

        public String getIsaduit() {
            return isaduit;
        }

        public void setIsaduit(String isaduit) {
            this.isaduit = isaduit;
        }

        public String getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(String marketCode) {
            this.marketCode = marketCode;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getOnlineOrderFlag() {
            return onlineOrderFlag;
        }

        public void setOnlineOrderFlag(String onlineOrderFlag) {
            this.onlineOrderFlag = onlineOrderFlag;
        }

        /**
         * The primitive overload of setCreateTime. Both overloads write the same field, so
         * whichever runs last wins.
         */
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getOrderStockInstruction() {
            return orderStockInstruction;
        }

        public void setOrderStockInstruction(String orderStockInstruction) {
            this.orderStockInstruction = orderStockInstruction;
        }

        public String getOrderby() {
            return orderby;
        }

        public void setOrderby(String orderby) {
            this.orderby = orderby;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * A String here, unlike the int priceType in OnePieceShipping.
         */
        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public String getProductMode() {
            return productMode;
        }

        public void setProductMode(String productMode) {
            this.productMode = productMode;
        }

        public String getRecommFlag() {
            return recommFlag;
        }

        public void setRecommFlag(String recommFlag) {
            this.recommFlag = recommFlag;
        }

        public long getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(long saleNumber) {
            this.saleNumber = saleNumber;
        }

        public int getSellFlag() {
            return sellFlag;
        }

        public void setSellFlag(int sellFlag) {
            this.sellFlag = sellFlag;
        }

        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getSellType() {
            return sellType;
        }

        public void setSellType(int sellType) {
            this.sellType = sellType;
        }

        /**
         * A String here but an int in PriceList.
         */
        public String getShardingFieldValue() {
            return shardingFieldValue;
        }

        public void setShardingFieldValue(String shardingFieldValue) {
            this.shardingFieldValue = shardingFieldValue;
        }

        public String getShardingTableSuffix() {
            return shardingTableSuffix;
        }

        public void setShardingTableSuffix(String shardingTableSuffix) {
            this.shardingTableSuffix = shardingTableSuffix;
        }

        public long getSource() {
            return source;
        }

        public void setSource(long source) {
            this.source = source;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTranslateId() {
            return translateId;
        }

        public void setTranslateId(String translateId) {
            this.translateId = translateId;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getWechatSellFlag() {
            return wechatSellFlag;
        }

        public void setWechatSellFlag(String wechatSellFlag) {
            this.wechatSellFlag = wechatSellFlag;
        }
    }

    /**
     * One named dimension, linked back only by the numeric productId; nothing checks that it
     * matches the enclosing Product.id.
     */
    public static class PropertyDimensionObj implements Serializable{

        private long productId;
        private long id;
        private String specificationName;
        /**
         * Stored only; the propertyDimensionObj list keeps its insertion order whatever this
         * holds.
         */
        private int sort;

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSpecificationName() {
            return specificationName;
        }

        public void setSpecificationName(String specificationName) {
            this.specificationName = specificationName;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * One sell-property row with its own price, vip price, stock, sku code and two specification
     * name and id slots.
     */
    public static class SellPropertyObj implements Serializable{

        private long productId;
        private String picture;
        private long id;
        /**
         * specificationNameOneId and specificationNameTwoId are longs that read 0 when unset,
         * while the name fields read null. Nothing here ties them to PropertyDimensionObj.id.
         */
        private long specificationNameTwoId;
        /**
         * price and vipPrice are longs here, while PriceList keeps sellPrice and vipPrice as
         * Strings.
         */
        private long price;
        private long specificationNameOneId;
        private String skuCode;
        /**
         * propertyValues and propertyNames are single Strings stored verbatim; no code splits them
         * or pairs them with the specification fields.
         */
        private String propertyValues;
        private String propertyNames;
        private long vipPrice;
        private String specificationNameTwo;
        /**
         * A long with no lower bound, so a negative stock is stored as given.
         */
        private long stock;
        private String specificationNameOne;
        private String shardingTableSuffix;
        /**
         * A String, as in Product.
         */
        private String shardingFieldValue;

        public String getShardingTableSuffix() {
            return shardingTableSuffix;
        }

        public void setShardingTableSuffix(String shardingTableSuffix) {
            this.shardingTableSuffix = shardingTableSuffix;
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

        public long getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(long vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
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

        public long getSpecificationNameOneId() {
            return specificationNameOneId;
        }

        public void setSpecificationNameOneId(long specificationNameOneId) {
            this.specificationNameOneId = specificationNameOneId;
        }

        public long getSpecificationNameTwoId() {
            return specificationNameTwoId;
        }

        public void setSpecificationNameTwoId(long specificationNameTwoId) {
            this.specificationNameTwoId = specificationNameTwoId;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        /**
         * Returns the String value, so callers that read PriceList's int value alongside this one
         * must convert one side.
         */
        public String getShardingFieldValue() {
            return shardingFieldValue;
        }

        public void setShardingFieldValue(String shardingFieldValue) {
            this.shardingFieldValue = shardingFieldValue;
        }
    }
}
