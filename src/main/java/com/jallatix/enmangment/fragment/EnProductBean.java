/*
 * Holds the edit-form data for one product: a result flag, the publish allowance, whether
 * dimensions carry pictures, three lists kept as raw JSON strings, a ProductBean of scalar fields,
 * the quantity price steps and the shop's categories. Almost every ProductBean value is a String,
 * numbers included, so callers parse sizes, weights and counts themselves and must allow for null
 * or non-numeric text. The JSON strings are not decoded here; a reader decodes them separately.
 * Categories link to the product through ProductBean.defineTypeEn, whose comma-separated ids
 * correspond to UserSortEnListBean ids.
 */
package com.jallatix.enmangment.fragment;

import java.util.List;

/**
 * A product of the English site loaded for editing (product_edit). The spec, dimension and attribute lists come as JSON text; priceList holds the quantity price steps (sellPrice in fen).
 */
public class EnProductBean {
    /**
     * Is a primitive boolean, so an unset flag reads false and the reply looks like a failure.
     */
    private boolean resultFlag;
    /** How many products may still be published. */
    private String productNumber;
    /** "true" or "false" */
    private String dimensionHavePicture;
    /**
     * Holds raw JSON text that is not parsed here. A reader must decode it, and null or malformed
     * text fails at that step, not when the value is set.
     */
    private String sellPropertyJson;
    /**
     * Also raw JSON text. The companion dimensionHavePicture is the string "true" or "false", and
     * Boolean.parseBoolean reads any other value, null included, as false.
     */
    private String propertyDimensionJson;
    /**
     * Holds the extend list as JSON text, decoded separately like the two fields above.
     */
    private String productExtendListJson;
    private ProductBean product;
    /**
     * Holds the price steps as objects and stays null until set. Nothing here keeps the list
     * ordered by sortOrder.
     */
    private List<PriceListBean> priceList;
    private List<UserSortEnListBean> userSortEnList;

    /**
     * This getter follows the boolean naming style, isResultFlag. CheckOneWordBean reads a field
     * of the same name through getResultFlag, so the two classes are accessed differently.
     */
    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    /**
     * Returns the allowance as text. Integer.parseInt("5") gives 5, but the value may be null, and
     * parseInt(null) throws NumberFormatException.
     */
    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getDimensionHavePicture() {
        return dimensionHavePicture;
    }

    public void setDimensionHavePicture(String dimensionHavePicture) {
        this.dimensionHavePicture = dimensionHavePicture;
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

    public String getProductExtendListJson() {
        return productExtendListJson;
    }

    public void setProductExtendListJson(String productExtendListJson) {
        this.productExtendListJson = productExtendListJson;
    }

    public ProductBean getProduct() {
        return product;
    }

    public void setProduct(ProductBean product) {
        this.product = product;
    }

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

    public List<UserSortEnListBean> getUserSortEnList() {
        return userSortEnList;
    }

    public void setUserSortEnList(List<UserSortEnListBean> userSortEnList) {
        this.userSortEnList = userSortEnList;
    }

    /**
     * Holds the scalar product fields, all strings, sizes and counts included. Convert them with
     * care: new BigDecimal("12.50") keeps the value exactly, while Integer.parseInt("12.50")
     * throws NumberFormatException.
     */
    public static class ProductBean {
        private String title;
        private String brief;
        private String introduction;
        /** Ids of the shop's categories, comma separated. */
        private String defineTypeEn;
        private String metric;
        private String priceType;
        private String videoId;
        private String saleNumber;
        private String skuCode;
        private String goodsCode;
        /**
         * A count kept as text, so comparing it with an int needs Integer.parseInt first.
         * "10".equals(10) is false, and parsing null throws.
         */
        private String beginNumber;
        /**
         * Start and end price are text, while each price step's sellPrice is a long in fen, so the
         * two need different handling.
         */
        private String startPrice;
        private String endPrice;
        /**
         * Length, width and height are text and null until set. Deriving a volume needs each one
         * parsed first: "10", "20" and "5" give 1000.
         */
        private String length;
        private String width;
        private String height;
        /**
         * Weight is text. Double.parseDouble accepts "1.5" but throws NumberFormatException on an
         * empty string.
         */
        private String shippingWeight;
        private String packingQuantity;
        /**
         * There are ten picture slots, picture through picture9, each a separate field. Code that
         * walks through them must call each getter by name, since there is no array.
         */
        private String picture;
        private String picture1;
        private String picture2;
        private String picture3;
        private String picture4;
        private String picture5;
        private String picture6;
        private String picture7;
        private String picture8;
        private String picture9;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getDefineTypeEn() {
            return defineTypeEn;
        }

        public void setDefineTypeEn(String defineTypeEn) {
            this.defineTypeEn = defineTypeEn;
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

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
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

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public String getBeginNumber() {
            return beginNumber;
        }

        public void setBeginNumber(String beginNumber) {
            this.beginNumber = beginNumber;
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

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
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
     * The place of a step is given by sortOrder (1 to 3), not by its position in the list, so
     * readers that need the steps in order must sort on sortOrder.
     */
    public static class PriceListBean {
        /** 1 to 3, the step's place */
        private int sortOrder;
        private int startNumber;
        /**
         * A long in fen, so 1250 is 12.50 yuan. new BigDecimal(1250).movePointLeft(2) gives 12.50
         * exactly, keeping the trailing zero that a double would drop.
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

    /**
     * One of the shop's categories; check marks it chosen for the product.
     */
    public static class UserSortEnListBean {
        /**
         * This string id corresponds to one of the comma-separated ids in
         * ProductBean.defineTypeEn. For example, "3,7" split on commas gives "3" and "7".
         */
        private String id;
        private String typeName;
        /**
         * Is a primitive boolean that defaults to false, so an entry counts as chosen only after
         * setCheck(true) is called.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
