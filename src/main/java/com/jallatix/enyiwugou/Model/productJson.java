/*
 * Holds one parsed product record as a tree of Serializable beans. The top-level object carries
 * prices, flags, media links and a recommendation list. The nested detail bean carries image and
 * price-row lists, SKU rows, two specification dimension lists, discount entries, extended
 * attributes and a price range. Most accessors are plain field reads and writes, but several
 * getters change state on read: relative media paths get a fixed https host prefix, and some null
 * fields are replaced with an empty string, an empty list or a new object that is then stored, so
 * a later serialization writes those values.
 */
package com.jallatix.enyiwugou.Model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class productJson implements Serializable
{
    private String tip;
    private String bbsId;
    private String sellflag;
    private String videoUrl;
    private String videoFaceUrl;
    private String unitprice;
    private String defaultfreight;
    /**
     * Left null when the source data lacks it; callers reach it through getShopinfo, which
     * installs an empty shopinfo on first read.
     */
    private shopinfo shopinfo;
    /**
     * The nested detail bean declares its own smallnum, unitprice and sellType, and nothing in
     * this file copies values between these top-level fields and those, so each pair can differ.
     */
    private String smallnum;
    private String totalprice;
    /**
     * Unlike shopinfo, no default is created for this field, so getDetail can return null.
     */
    private detail detail;
    private List<productProperty> propertyList;
    private String sellType;
    private String unitConversion;
    private String salesMethod;
    /**
     * Stays null when absent; getRecommendList hands back the stored list reference, so a caller
     * that adds to it changes this object.
     */
    private List<RecommendListBean> recommendList;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<RecommendListBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendListBean> recommendList) {
        this.recommendList = recommendList;
    }

    public String getSalesMethod() {
        return salesMethod;
    }

    public void setSalesMethod(String salesMethod) {
        this.salesMethod = salesMethod;
    }

    public String getUnitConversion() {
        return unitConversion;
    }

    public void setUnitConversion(String unitConversion) {
        this.unitConversion = unitConversion;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getSmallnum() {
        return smallnum;
    }

    public void setSmallnum(String smallnum) {
        this.smallnum = smallnum;
    }

    public detail getDetail() {
        return detail;
    }

    public void setDetail(detail detail) {
        this.detail = detail;
    }

    public List<productProperty> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<productProperty> propertyList) {
        this.propertyList = propertyList;
    }

    public String getSellType() {
        return sellType;
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public String getSellflag() {
        return sellflag;
    }

    public void setSellflag(String sellflag) {
        this.sellflag = sellflag;
    }

    public String getVideoUrl() {
        if (videoUrl!=null && !videoUrl.startsWith("http://")&& !videoUrl.startsWith("https://")) videoUrl="https://media.shop.example/"+videoUrl;
        return videoUrl;
    }

    /**
     * Stores the raw value; any prefix is only added on the next getVideoUrl call.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Applies the same rewrite-on-read rule as getVideoUrl to the cover image link, storing the
     * prefixed value back into videoFaceUrl.
     */
    public String getVideoFaceUrl() {
        if (videoFaceUrl!=null && !videoFaceUrl.startsWith("http://")&& !videoFaceUrl.startsWith("https://")) videoFaceUrl="https://media.shop.example/"+videoFaceUrl;
        return videoFaceUrl;
    }

    public void setVideoFaceUrl(String videoFaceUrl) {
        this.videoFaceUrl = videoFaceUrl;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getDefaultfreight() {
        return defaultfreight;
    }

    public void setDefaultfreight(String defaultfreight) {
        this.defaultfreight = defaultfreight;
    }

    /**
     * Lazily replaces a missing shopinfo with an empty one and keeps it, so callers can chain
     * getShopinfo().getShop() without a null check; the created object starts with a null
     * shopBooth and a null shop.
     */
    public productJson.shopinfo getShopinfo()
    {
        // Because shopinfo is an inner class, this construction binds the new instance to this
        // productJson as its enclosing object.
        if (shopinfo==null) shopinfo=new shopinfo();
        return shopinfo;
    }

    public void setShopinfo(productJson.shopinfo shopinfo)
    {
        this.shopinfo = shopinfo;
    }

    /**
     * Non-static inner class: each instance holds a hidden reference to its enclosing productJson,
     * and Java serialization of a shopinfo writes that enclosing object along with it.
     */
    public class shopinfo implements Serializable
    {
        private shopbooth shopBooth;
        private productShop shop;

        /**
         * No default here, so this can return null even after getShopinfo has created the
         * shopinfo.
         */
        public shopbooth getShopBooth()
        {
            return shopBooth;
        }

        public void setShopBooth(shopbooth shopBooth)
        {
            this.shopBooth = shopBooth;
        }

        /**
         * Creates and stores an empty productShop on first read when none was set, completing the
         * null-free chain that starts at getShopinfo.
         */
        public productShop getShop() {
            if (shop==null) shop=new productShop();
            return shop;
        }

        public void setShop(productShop shop) {
            this.shop = shop;
        }
    }

    /**
     * Static nested bean for one entry of recommendList. Its primitive fields fall back to 0 or
     * false when never set, and sellPrice and vipPrice are whole numbers while facePrice is text.
     */
    public static class RecommendListBean implements Serializable{

        private String priceType;
        private int productMode;
        private long vipPrice;
        private boolean living;
        private boolean goodLabel;
        private String facePrice;
        private String id;
        private String metric;
        private String picture2;
        private long sellPrice;
        private String sellType;
        private String startNumber;
        private String title;
        private boolean translate;

        public boolean isTranslate() {
            return translate;
        }

        public void setTranslate(boolean translate) {
            this.translate = translate;
        }

        public String getFacePrice() {
            return facePrice;
        }

        public void setFacePrice(String facePrice) {
            this.facePrice = facePrice;
        }

        public boolean isGoodLabel() {
            return goodLabel;
        }

        public void setGoodLabel(boolean goodLabel) {
            this.goodLabel = goodLabel;
        }

        public long getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(long vipPrice) {
            this.vipPrice = vipPrice;
        }

        public int getProductMode() {
            return productMode;
        }

        public void setProductMode(int productMode) {
            this.productMode = productMode;
        }

        public boolean isLiving() {
            return living;
        }

        public void setLiving(boolean living) {
            this.living = living;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        /**
         * Replaces null with an empty string and stores it, so string operations on the result do
         * not throw; an explicit setStartNumber(null) is turned into an empty string on the next
         * read.
         */
        public String getStartNumber() {
            if (startNumber==null) startNumber="";
            return startNumber;
        }

        public void setStartNumber(String startNumber) {
            this.startNumber = startNumber;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMetric() {
            return metric;
        }

        public void setMetric(String metric) {
            this.metric = metric;
        }

        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public long getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(long sellPrice) {
            this.sellPrice = sellPrice;
        }

        /**
         * Same null-to-empty rule as getStartNumber; the top-level productJson.getSellType and
         * detail.getSellType have no such default and can return null.
         */
        public String getSellType() {
            if (sellType==null) sellType="";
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
    }

    /**
     * Static nested bean reached through productJson.getDetail. It groups the image list,
     * price-row list, SKU rows, both specification dimension lists, discount entries, extended
     * attributes and the price range.
     */
    public static class detail implements Serializable
    {
        private boolean translate;
        private productDetails productForApp;
        private List<productImage> sdiProductsPicList;
        private List<productPrice> sdiProductsPriceList;
        private String smallnum;
        private String unitprice;
        private String sellType;
        private List<ProductPropertySkuBoListBean> productPropertySkuList;
        private List<ProductFullDiscountMssgList> productFullDiscountMssgList; //满折活动
        private List<ProductPropertyDimensionOneList> productPropertyDimensionOneList;
        private List<ProductPropertyDimensionTwoList> productPropertyDimensionTwoList;
        private List<ProductExtendListBean> productExtendList;
        private DiscussPricerangeEnBean discussPricerangeEn;

        /**
         * Returns null when no range was set; its setter is declared further down, next to the
         * list setters.
         */
        public DiscussPricerangeEnBean getDiscussPricerangeEn() {
            return discussPricerangeEn;
        }

        public boolean isTranslate() {
            return translate;
        }

        public void setTranslate(boolean translate) {
            this.translate = translate;
        }

        /**
         * Inner class of detail, so each instance is tied to an enclosing detail object. Its
         * getters report zero or negative bounds as an empty string without changing the stored
         * text.
         */
        public class DiscussPricerangeEnBean implements Serializable {
            private String startPrice;

            private String endPrice;

            /**
             * Returns "" when endPrice holds a number at or below zero, such as "0" or "-1.5", and
             * the stored text otherwise, such as "12.50". Null and "" pass through unchanged
             * because TextUtils.isEmpty short-circuits before parsing.
             */
            public String getEndPrice() {
                // Double.parseDouble throws NumberFormatException for non-numeric text such as
                // "abc", and nothing in this getter catches it.
                if (!TextUtils.isEmpty(endPrice)&&Double.parseDouble(endPrice)<=0){
                    return "";
                }
                return endPrice;
            }

            public void setEndPrice(String endPrice) {
                this.endPrice = endPrice;
            }

            /**
             * Same rule as getEndPrice: a parsed value at or below zero yields "", null and empty
             * text pass through, and non-numeric text makes Double.parseDouble throw.
             */
            public String getStartPrice() {
                if (!TextUtils.isEmpty(startPrice)&&Double.parseDouble(startPrice)<=0){
                    return "";
                }
                return startPrice;
            }

            public void setStartPrice(String startPrice) {
                this.startPrice = startPrice;
            }
        }

        /**
         * Static nested bean for one extended attribute as a name and value pair, with separate
         * nameEn and valueEn fields that no code here derives from the others.
         */
        public static class ProductExtendListBean implements Serializable{

            /**
             * The JSON key "id" is bound to the field idX through Gson's SerializedName, so
             * renaming idX does not change the key that is read or written.
             */
            @SerializedName("id")
            private int idX;
            private String name;
            private String value;
            private int productId;
            private String nameEn;
            private String valueEn;

            public String getNameEn() {
                return nameEn;
            }

            public void setNameEn(String nameEn) {
                this.nameEn = nameEn;
            }

            public String getValueEn() {
                return valueEn;
            }

            public void setValueEn(String valueEn) {
                this.valueEn = valueEn;
            }

            public int getIdX() {
                return idX;
            }

            public void setIdX(int idX) {
                this.idX = idX;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public int getProductId() {
                return productId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }
        }

        /**
         * Static nested bean for one entry of the second specification dimension; unlike the
         * first-dimension bean it also carries a dimensionOneId and a picture.
         */
        public static class ProductPropertyDimensionTwoList implements Serializable {
            private long productId;
            private long dimensionOneId;
            private long id;
            private int sort;
            private String specificationName;
            private String picture;
            private String specificationNameEn;

            public String getSpecificationNameEn() {
                return specificationNameEn;
            }

            public void setSpecificationNameEn(String specificationNameEn) {
                this.specificationNameEn = specificationNameEn;
            }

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
         * Static nested bean for one entry of the first specification dimension: an id, a product
         * id, a name in two forms and an int sort value, with no picture field.
         */
        public static class ProductPropertyDimensionOneList implements Serializable {
            private long productId;
            private long id;
            private String specificationName;
            private String specificationNameEn;
            private int sort;

            public String getSpecificationNameEn() {
                return specificationNameEn;
            }

            public void setSpecificationNameEn(String specificationNameEn) {
                this.specificationNameEn = specificationNameEn;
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
         * Static nested bean for one entry of productFullDiscountMssgList; discount and stock are
         * kept as text, so any arithmetic on them needs parsing by the caller.
         */
        public static class ProductFullDiscountMssgList implements Serializable {
            private long productId;
            private long id;
            private String discount;
            private int sort;
            private String stock;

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


            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }
        }

        /**
         * Static nested bean for one SKU row. Price, stock, itemCount and buyNum are whole numbers
         * while vipPrice is text, and getPropertyValues is the only getter here that substitutes a
         * default.
         */
        public static class ProductPropertySkuBoListBean implements Serializable {
            private long id;
            private int productId;
            private long price;
            private long stock;
            private String propertyNames;
            private String propertyValues;
            private String specificationNameOne;
            private long specificationNameOneId;
            private String specificationNameTwo;
            private long specificationNameTwoId;
            private String specificationNameOneEn;
            private String specificationNameTwoEn;
            private long itemCount;
            private String picture;
            private String vipPrice;
            private long buyNum;

            public String getSpecificationNameOneEn() {
                return specificationNameOneEn;
            }

            public void setSpecificationNameOneEn(String specificationNameOneEn) {
                this.specificationNameOneEn = specificationNameOneEn;
            }

            public String getSpecificationNameTwoEn() {
                return specificationNameTwoEn;
            }

            public void setSpecificationNameTwoEn(String specificationNameTwoEn) {
                this.specificationNameTwoEn = specificationNameTwoEn;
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

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(String vipPrice) {
                this.vipPrice = vipPrice;
            }

            public long getBuyNum() {
                return buyNum;
            }

            public void setBuyNum(long buyNum) {
                this.buyNum = buyNum;
            }

            /**
             * setPrice is overloaded: a long argument picks this version and an int argument picks
             * setPrice(int) below. Both store into the same long field, so for any value that fits
             * in an int the two calls give the same result.
             */
            public void setPrice(long price) {
                this.price = price;
            }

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

            /**
             * The int argument is widened to long on assignment, so no precision is lost.
             */
            public void setPrice(int price) {
                this.price = price;
            }

            public long getStock() {
                return stock;
            }

            public void setStock(long stock) {
                this.stock = stock;
            }

            public String getPropertyNames() {
                return propertyNames;
            }

            public void setPropertyNames(String propertyNames) {
                this.propertyNames = propertyNames;
            }

            /**
             * Replaces null with "" and stores it, so callers can compare or split the result
             * directly; other SKU text fields such as propertyNames have no such default.
             */
            public String getPropertyValues() {
                if (propertyValues==null) propertyValues="";
                return propertyValues;
            }

            public void setPropertyValues(String propertyValues) {
                this.propertyValues = propertyValues;
            }
        }

        /**
         * Returns the stored list or null; no empty-list default is created here, unlike
         * getSdiProductsPicList.
         */
        public List<ProductPropertySkuBoListBean> getProductPropertySkuList() {
            return productPropertySkuList;
        }

        public void setProductPropertySkuList(List<ProductPropertySkuBoListBean> productPropertySkuList) {
            this.productPropertySkuList = productPropertySkuList;
        }

        public List<ProductFullDiscountMssgList> getProductFullDiscountMssgList() {
            return productFullDiscountMssgList;
        }

        public void setProductFullDiscountMssgList(List<ProductFullDiscountMssgList> productFullDiscountMssgList) {
            this.productFullDiscountMssgList = productFullDiscountMssgList;
        }

        public List<ProductPropertyDimensionOneList> getProductPropertyDimensionOneList() {
            return productPropertyDimensionOneList;
        }

        public void setProductPropertyDimensionOneList(List<ProductPropertyDimensionOneList> productPropertyDimensionOneList) {
            this.productPropertyDimensionOneList = productPropertyDimensionOneList;
        }

        public List<ProductPropertyDimensionTwoList> getProductPropertyDimensionTwoList() {
            return productPropertyDimensionTwoList;
        }

        public void setProductPropertyDimensionTwoList(List<ProductPropertyDimensionTwoList> productPropertyDimensionTwoList) {
            this.productPropertyDimensionTwoList = productPropertyDimensionTwoList;
        }

        public List<ProductExtendListBean> getProductExtendList() {
            return productExtendList;
        }

        public void setProductExtendList(List<ProductExtendListBean> productExtendList) {
            this.productExtendList = productExtendList;
        }

        public void setDiscussPricerangeEn(DiscussPricerangeEnBean discussPricerangeEn) {
            this.discussPricerangeEn = discussPricerangeEn;
        }

        public productDetails getProductForApp() {
            return productForApp;
        }

        public void setProductForApp(productDetails productForApp) {
            this.productForApp = productForApp;
        }

        /**
         * Creates and stores an empty ArrayList when the list is null, so items a caller adds to
         * the returned list stay on this detail.
         */
        public List<productImage> getSdiProductsPicList() {
            if (sdiProductsPicList==null) sdiProductsPicList=new ArrayList<>();
            return sdiProductsPicList;
        }

        public void setSdiProductsPicList(List<productImage> sdiProductsPicList)
        {
            this.sdiProductsPicList = sdiProductsPicList;
        }

        /**
         * No default here: returns null when the price-row list was never set.
         */
        public List<productPrice> getSdiProductsPriceList()
        {
            return sdiProductsPriceList;
        }

        public void setSdiProductsPriceList(List<productPrice> sdiProductsPriceList)
        {
            this.sdiProductsPriceList = sdiProductsPriceList;
        }

        /**
         * Independent of productJson.getSmallnum; nothing in this file keeps the two in step.
         */
        public String getSmallnum() {
            return smallnum;
        }

        public void setSmallnum(String smallnum) {
            this.smallnum = smallnum;
        }

        public String getUnitprice() {
            return unitprice;
        }

        public void setUnitprice(String unitprice) {
            this.unitprice = unitprice;
        }

        public String getSellType() {
            return sellType;
        }

        public void setSellType(String sellType) {
            this.sellType = sellType;
        }
    }
}
