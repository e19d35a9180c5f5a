/*
 * Holds a top-level record made of a numeric code, a message and a Data payload for one product.
 * Data's nested classes carry property groups, per-row price and stock entries, two dimension
 * lists and a list of price rows. All of them are plain mutable holders, and no method computes
 * anything beyond defaulting. The list getters in Data and PropertyList replace a null field with
 * a new empty ArrayList and keep it. Several String getters replace null with an empty string.
 * Readers can therefore iterate or print without null checks, while setters can still put null
 * back.
 */
package com.jallatix.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Code and message sit beside the data payload, and nothing in this class ties a code value to
 * whether data is set.
 */
public class ChatProductPropertyBean {

    private String message;
    private Data data;
    /**
     * A primitive long, so an instance that was never filled reports 0 here rather than null.
     */
    private long code;

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    /**
     * Returns null until setData is called; unlike the list getters in Data, it does not create a
     * default.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Both dimension lists use the same element type, ProductPropertyDimensionList, so only the
     * list an entry sits in marks it as the first or the second dimension.
     */
    public static class Data {

        private String id;
        private String userId;
        private String priceType;
        private String picture;
        /**
         * The accessors for this primitive flag are getIsJuFlag and setIsJuFlag, and it reads
         * false until set.
         */
        private boolean isJuFlag;
        private String title;
        /**
         * Kept as a bare long, with no scale or currency stored alongside it in this class.
         */
        private long sellPrice;
        private List<PropertyList> propertyList;
        private List<ProductPropertySkuBoList> productPropertySkuBoList;
        private List<ProductPropertyDimensionList> productPropertyDimensionOneList;
        private List<ProductPropertyDimensionList> productPropertyDimensionTwoList;
        private List<SDIProductsPriceList> sdiProductsPriceList;

        public boolean getIsJuFlag() {
            return isJuFlag;
        }

        public void setIsJuFlag(boolean juFlag) {
            isJuFlag = juFlag;
        }

        /**
         * A null list is replaced by a new empty ArrayList that is stored in the field, so later
         * calls return the same instance and items added to it stay in this Data. For example,
         * after setPropertyList(null), the next call returns a fresh empty list, not null.
         */
        public List<PropertyList> getPropertyList() {
            if (propertyList == null) {
                propertyList = new ArrayList<>();
            }

            return propertyList;
        }

        /**
         * The caller's list is assigned directly, not copied, so later changes to that list show
         * through the getter. Passing null is accepted and is undone by the next get.
         */
        public void setPropertyList(List<PropertyList> propertyList) {
            this.propertyList = propertyList;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        /**
         * Same lazy empty-list rule as getPropertyList, applied to the first dimension list.
         */
        public List<ProductPropertyDimensionList> getProductPropertyDimensionOneList() {
            if (productPropertyDimensionOneList == null) {
                productPropertyDimensionOneList = new ArrayList<>();
            }

            return productPropertyDimensionOneList;
        }

        public void setProductPropertyDimensionOneList(List<ProductPropertyDimensionList> productPropertyDimensionOneList) {
            this.productPropertyDimensionOneList = productPropertyDimensionOneList;
        }

        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        /**
         * Same lazy empty-list rule: a null field becomes a stored empty ArrayList, so added rows
         * persist.
         */
        public List<ProductPropertySkuBoList> getProductPropertySkuBoList() {
            if (productPropertySkuBoList == null) {
                productPropertySkuBoList = new ArrayList<>();
            }

            return productPropertySkuBoList;
        }

        public void setProductPropertySkuBoList(List<ProductPropertySkuBoList> productPropertySkuBoList) {
            this.productPropertySkuBoList = productPropertySkuBoList;
        }

        /**
         * Same lazy default for the second dimension list, which holds the same element type as
         * the first.
         */
        public List<ProductPropertyDimensionList> getProductPropertyDimensionTwoList() {
            if (productPropertyDimensionTwoList == null) {
                productPropertyDimensionTwoList = new ArrayList<>();
            }

            return productPropertyDimensionTwoList;
        }

        public void setProductPropertyDimensionTwoList(List<ProductPropertyDimensionList> productPropertyDimensionTwoList) {
            this.productPropertyDimensionTwoList = productPropertyDimensionTwoList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Same lazy default; the returned list is the stored one, so adding price rows to it
         * changes this Data.
         */
        public List<SDIProductsPriceList> getSdiProductsPriceList() {
            if (sdiProductsPriceList == null) {
                sdiProductsPriceList = new ArrayList<>();
            }

            return sdiProductsPriceList;
        }

        public void setSdiProductsPriceList(List<SDIProductsPriceList> sdiProductsPriceList) {
            this.sdiProductsPriceList = sdiProductsPriceList;
        }
    }

    /**
     * Element type shared by both dimension lists. Besides its own id and productId it keeps a
     * dimensionOneId value, which this class stores but never compares with anything.
     */
    public static class ProductPropertyDimensionList {

        private long id;
        private long productId;
        private String specificationName;
        private String picture;
        /**
         * Every id here is a primitive long, so a value that was never set reads as 0 and cannot
         * be told apart from a real 0.
         */
        private long dimensionOneId;

        public long getDimensionOneId() {
            return dimensionOneId;
        }

        public void setDimensionOneId(long dimensionOneId) {
            this.dimensionOneId = dimensionOneId;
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

        public String getSpecificationName() {
            return specificationName;
        }

        public void setSpecificationName(String specificationName) {
            this.specificationName = specificationName;
        }

        /**
         * Null is replaced by "" and written back, so a picture explicitly set to null reads as ""
         * from then on.
         */
        public String getPicture() {
            if (picture == null) {
                picture = "";
            }
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }

    /**
     * One row of productPropertySkuBoList, holding price, vipPrice, stock and the ids and names of
     * specification one and two. The names default to "" on read, while the ids default to 0.
     */
    public static class ProductPropertySkuBoList {

        private long id;
        private long productId;
        private String picture;
        private long price;
        /**
         * Both are single strings that nothing here splits or parses; their getters return null
         * when unset, unlike the specification-name getters.
         */
        private String propertyNames;
        private String propertyValues;
        private long stock;
        private long specificationNameTwoId;
        private long specificationNameOneId;
        private String specificationNameOne;
        /**
         * Kept beside price with no relation enforced between the two values.
         */
        private long vipPrice;
        private String specificationNameTwo;


        /**
         * Null becomes "" and is stored, so a row with no first specification name reads as an
         * empty string, never null.
         */
        public String getSpecificationNameOne() {
            if (specificationNameOne == null) {
                specificationNameOne = "";
            }
            return specificationNameOne;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setSpecificationNameOne(String specificationNameOne) {
            this.specificationNameOne = specificationNameOne;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        /**
         * Same empty-string default as getSpecificationNameOne, for the second specification name.
         */
        public String getSpecificationNameTwo() {
            if (specificationNameTwo == null) {
                specificationNameTwo = "";
            }
            return specificationNameTwo;
        }

        public void setSpecificationNameTwo(String specificationNameTwo) {
            this.specificationNameTwo = specificationNameTwo;
        }

        /**
         * Same null-to-"" default as in ProductPropertyDimensionList, stored back into the field.
         */
        public String getPicture() {
            if (picture == null) {
                picture = "";
            }
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String getPropertyNames() {
            return propertyNames;
        }

        public void setPropertyNames(String propertyNames) {
            this.propertyNames = propertyNames;
        }

        public long getSpecificationNameTwoId() {
            return specificationNameTwoId;
        }

        public void setSpecificationNameTwoId(long specificationNameTwoId) {
            this.specificationNameTwoId = specificationNameTwoId;
        }

        public long getSpecificationNameOneId() {
            return specificationNameOneId;
        }

        public void setSpecificationNameOneId(long specificationNameOneId) {
            this.specificationNameOneId = specificationNameOneId;
        }

        public long getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(long vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getPropertyValues() {
            return propertyValues;
        }

        public void setPropertyValues(String propertyValues) {
            this.propertyValues = propertyValues;
        }

        public long getStock() {
            return stock;
        }

        public void setStock(long stock) {
            this.stock = stock;
        }
    }

    /**
     * Price row whose startNumber and endNumber bounds are stored exactly as given. Its sortOrder
     * is a long, whereas PropertyList keeps its own sortOrder as a String.
     */
    public static class SDIProductsPriceList {

        private long startNumber;
        private long endNumber;
        private long productId;
        private long sortOrder;
        private long sellPrice;
        private long conferPrice;
        private long vipPrice;

        public long getStartNumber() {
            return startNumber;
        }

        public void setStartNumber(long startNumber) {
            this.startNumber = startNumber;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public long getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(long sortOrder) {
            this.sortOrder = sortOrder;
        }

        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }

        public long getConferPrice() {
            return conferPrice;
        }

        public void setConferPrice(long conferPrice) {
            this.conferPrice = conferPrice;
        }

        public long getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(long vipPrice) {
            this.vipPrice = vipPrice;
        }

        public long getEndNumber() {
            return endNumber;
        }

        public void setEndNumber(long endNumber) {
            this.endNumber = endNumber;
        }
    }

    /**
     * Property group holding single cvalue and pvalue strings alongside cvalueList and
     * cpictureList. Nothing here keeps the two lists the same length or in step with cvalue.
     */
    public static class PropertyList {

        private long id;
        private long productId;
        private String cvalue;
        private String pvalue;
        /**
         * Held as text, so ordering by it compares strings unless the caller parses them; as text,
         * "10" sorts before "9".
         */
        private String sortOrder;
        private List<String> cpictureList;
        private List<String> cvalueList;


        public String getCvalue() {
            return cvalue;
        }

        public void setCvalue(String cvalue) {
            this.cvalue = cvalue;
        }

        /**
         * Lazy default: a null list becomes a stored empty ArrayList, so values added to the
         * result stay in this entry.
         */
        public List<String> getCvalueList() {
            if (cvalueList == null) {
                cvalueList = new ArrayList<>();
            }

            return cvalueList;
        }

        public void setCvalueList(List<String> cvalueList) {
            this.cvalueList = cvalueList;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        public String getPvalue() {
            return pvalue;
        }

        public void setPvalue(String pvalue) {
            this.pvalue = pvalue;
        }

        /**
         * The accessors for id are named getid and setid, with a lowercase i.
         */
        public long getid() {
            return id;
        }

        public void setid(long id) {
            this.id = id;
        }

        /**
         * Same lazy empty-list default as getCvalueList, applied to the picture list.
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
    }
}
