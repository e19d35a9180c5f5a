/*
 * Holds a product-detail response as a tree of plain beans filled from JSON by Gson, whose
 * SerializedName annotation appears once, on a nested id field. The root object carries
 * product-level strings, counters and flags, plus three nested branches: shop information, the
 * product detail and an optional activity-product bean. The product detail in turn holds pictures,
 * a video, tiered prices, SKUs, two specification dimensions and discount messages. Gson writes
 * fields directly rather than through setters, so the defaults coded in getters apply only once a
 * getter runs; those getters store the default, so later reads and any re-serialization see it.
 * Every type implements Serializable, so the whole tree can pass through Java serialization as one
 * object.
 */
package com.jallatix.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the tree. Fields are scattered between accessors, but Gson maps them by field name
 * regardless of position, so where a field sits in the class has no effect on parsing.
 */
public class productModel implements Serializable {
    //聚  实体
    private ProductJuNewBoBean productJuNewBo;

    public boolean isJuFlag() {
        return juFlag;
    }

    public void setJuFlag(boolean juFlag) {
        this.juFlag = juFlag;
    }

    /**
     * A primitive boolean, so a missing or null JSON value leaves it false. The result of isJuFlag
     * cannot tell "absent" from "false".
     */
    private boolean juFlag;//聚划算标识

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    /**
     * Plain string with no default; null when the response has none.
     */
    private String errorInfo;
    private String years;

    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    /**
     * Under Gson's default naming, the JSON key must be the field name itself, isHasChatRoom, even
     * though the accessors are isHasChatRoom and setHasChatRoom. Renaming the field changes which
     * key is read.
     */
    private boolean isHasChatRoom;
    /**
     * Kept as a string, so no numeric parsing happens here; callers that need a number must parse
     * it and handle null or non-numeric text themselves.
     */
    private String dealQuantitys;
    /**
     * This int, quickRefund and exchangeService are primitives, so each reads 0 when the key is
     * missing. Code that treats 0 as "off" cannot distinguish that from an absent value.
     */
    private int reportCount;
    private int quickRefund;
    private int exchangeService;

    //快速换货标识
    public int getExchangeService() {
        return exchangeService;
    }

    public void setExchangeService(int exchangeService) {
        this.exchangeService = exchangeService;
    }


    //快速退款标识
    public int getQuickRefund() {
        return quickRefund;
    }


    public boolean isHasChatRoom() {
        return isHasChatRoom;
    }

    public void setHasChatRoom(boolean hasChatRoom) {
        isHasChatRoom = hasChatRoom;
    }

    public String getDealQuantitys() {
        return dealQuantitys;
    }

    public void setDealQuantitys(String dealQuantitys) {
        this.dealQuantitys = dealQuantitys;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setQuickRefund(int quickRefund) {
        this.quickRefund = quickRefund;
    }

    public ProductJuNewBoBean getProductJuNewBo() {
        return productJuNewBo;
    }

    public void setProductJuNewBo(ProductJuNewBoBean productJuNewBo) {
        this.productJuNewBo = productJuNewBo;
    }
    /**
     * Both fields are plain strings without getter defaults, so either may be null.
     */
    private String secrecy;
    private String productAvg;


    /**
     * No default is supplied; getUnitConversion returns null when the key is absent.
     */
    private String unitConversion;

    //聚活动商品
    public static class ProductJuNewBoBean implements Serializable {

        /**
         * Activity-product bean, reached only through productJuNewBo. The numeric ids are
         * primitives that default to 0, while userId stays a nullable string.
         */
        private int id;
        private int pid;
        private String userId;
        private String title;
        /**
         * Fields typed Object take whatever Gson builds for the JSON value: a string, a Double, a
         * list, a map or null. Java serialization of the root object succeeds only if those
         * runtime values are Serializable themselves.
         */
        private Object marketingTitle;
        private String picture;
        /**
         * Both prices arrive as strings, unlike the long prices in the SKU and tier beans, so
         * comparisons between them need explicit parsing.
         */
        private String price;
        private String oriPrice;
        /**
         * goodsNum and startNum are ints defaulting to 0, while purchaseNum below is a nullable
         * string; mixing them in arithmetic needs conversion and null handling.
         */
        private int goodsNum;
        private int startNum;
        private String purchaseNum;
        private Object deliverPromise;
        private Object returnPromise;
        private Object rejectReason;
        /**
         * Start and end times are strings, but onlineTime is a long, so the three cannot be
         * compared without converting one form to the other.
         */
        private String startTime;
        private String endTime;
        private long onlineTime;
        private Object activityCycle;
        private Object tags;
        private Object recommend;
        private Object marketCode;
        private Object metric;
        private Object content;
        private Object tradeNo;
        private Object juTop;
        private Object juTopPayment;
        /**
         * Defaults to 0 when absent.
         */
        private int hasBuyNum;
        /**
         * Typed Object here, whereas ProductDetailVOBean declares its own living field as a
         * primitive boolean; the two are unrelated fields with different null behaviour.
         */
        private Object living;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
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

        public Object getMarketingTitle() {
            return marketingTitle;
        }

        public void setMarketingTitle(Object marketingTitle) {
            this.marketingTitle = marketingTitle;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOriPrice() {
            return oriPrice;
        }

        public void setOriPrice(String oriPrice) {
            this.oriPrice = oriPrice;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public int getStartNum() {
            return startNum;
        }

        public void setStartNum(int startNum) {
            this.startNum = startNum;
        }

        public String getPurchaseNum() {
            return purchaseNum;
        }

        public void setPurchaseNum(String purchaseNum) {
            this.purchaseNum = purchaseNum;
        }

        public Object getDeliverPromise() {
            return deliverPromise;
        }

        public void setDeliverPromise(Object deliverPromise) {
            this.deliverPromise = deliverPromise;
        }

        public Object getReturnPromise() {
            return returnPromise;
        }

        public void setReturnPromise(Object returnPromise) {
            this.returnPromise = returnPromise;
        }

        public Object getRejectReason() {
            return rejectReason;
        }

        public void setRejectReason(Object rejectReason) {
            this.rejectReason = rejectReason;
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

        public long getOnlineTime() {
            return onlineTime;
        }

        public void setOnlineTime(long onlineTime) {
            this.onlineTime = onlineTime;
        }

        public Object getActivityCycle() {
            return activityCycle;
        }

        public void setActivityCycle(Object activityCycle) {
            this.activityCycle = activityCycle;
        }

        public Object getTags() {
            return tags;
        }

        public void setTags(Object tags) {
            this.tags = tags;
        }

        public Object getRecommend() {
            return recommend;
        }

        public void setRecommend(Object recommend) {
            this.recommend = recommend;
        }

        public Object getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(Object marketCode) {
            this.marketCode = marketCode;
        }

        public Object getMetric() {
            return metric;
        }

        public void setMetric(Object metric) {
            this.metric = metric;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public Object getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(Object tradeNo) {
            this.tradeNo = tradeNo;
        }

        public Object getJuTop() {
            return juTop;
        }

        public void setJuTop(Object juTop) {
            this.juTop = juTop;
        }

        public Object getJuTopPayment() {
            return juTopPayment;
        }

        public void setJuTopPayment(Object juTopPayment) {
            this.juTopPayment = juTopPayment;
        }

        public int getHasBuyNum() {
            return hasBuyNum;
        }

        public void setHasBuyNum(int hasBuyNum) {
            this.hasBuyNum = hasBuyNum;
        }

        public Object getLiving() {
            return living;
        }

        public void setLiving(Object living) {
            this.living = living;
        }
    }

    public String getUnitConversion() {
        return unitConversion;
    }

    public void setUnitConversion(String unitConversion) {
        this.unitConversion = unitConversion;
    }

    /**
     * Primitive flag; absent means false.
     */
    private boolean banShop;
    /**
     * Raw value may be null; getOrderStockInstruction below replaces that with an empty string.
     */
    private String orderStockInstruction;

    public boolean isBanShop() {
        return banShop;
    }

    public void setBanShop(boolean banShop) {
        this.banShop = banShop;
    }

    /**
     * Counters in this block are longs or primitives and read 0 when absent; the string fields
     * stay null.
     */
    private long total;
    /**
     * Nested shop information; null when the payload lacks it, since no getter supplies a default.
     */
    private ShopinfoBean shopinfo;
    private String loginId;
    private String unitprice;
    /**
     * Nested product detail holding most of the product data; also nullable, so detail.get… chains
     * need a null check on the detail first.
     */
    private DetailBean detail;
    private String bbsId;
    private boolean canshow;
    private String totalprice;
    private long productSelltotal;
    private long smallnum;
    private String sellType;
    private String sellflag;
    /**
     * Filled by Gson as a list of PropertyListBean. The getter below replaces null with an empty
     * list.
     */
    private List<PropertyListBean> propertyList;

    public String getOrderStockInstruction() {
        // Writes the empty string back into the field, so the first call mutates the object. With
        // Gson's default null handling, a null field is omitted when serializing, but after this
        // getter runs the key is written with an empty value.
        if (orderStockInstruction == null) {
            orderStockInstruction = "";
        }
        return orderStockInstruction;
    }

    public void setOrderStockInstruction(String orderStockInstruction) {

        // Accepts null; the next getOrderStockInstruction call turns it back into an empty string.
        this.orderStockInstruction = orderStockInstruction;
    }

    public String getSecrecy() {
        return secrecy;
    }

    public void setSecrecy(String secrecy) {
        this.secrecy = secrecy;
    }

    public String getProductAvg() {
        return productAvg;
    }

    public void setProductAvg(String productAvg) {
        this.productAvg = productAvg;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public ShopinfoBean getShopinfo() {
        return shopinfo;
    }

    public void setShopinfo(ShopinfoBean shopinfo) {
        this.shopinfo = shopinfo;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public boolean isCanshow() {
        return canshow;
    }

    public void setCanshow(boolean canshow) {
        this.canshow = canshow;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public long getProductSelltotal() {
        return productSelltotal;
    }

    public void setProductSelltotal(long productSelltotal) {
        this.productSelltotal = productSelltotal;
    }

    public long getSmallnum() {
        return smallnum;
    }

    public void setSmallnum(long smallnum) {
        this.smallnum = smallnum;
    }

    public String getSellType() {
        // Missing sellType is stored as "1", not as an empty string like the neighbouring getters
        // use. Callers comparing against "1" therefore treat an absent value the same as an
        // explicit "1".
        if (sellType == null) {
            sellType = "1";
        }
        return sellType;
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public String getSellflag() {
        // Missing sellflag becomes an empty string and is stored.
        if (sellflag == null) {
            sellflag = "";
        }
        return sellflag;
    }

    public void setSellflag(String sellflag) {
        this.sellflag = sellflag;
    }

    public List<PropertyListBean> getPropertyList() {
        // The list created here is stored and returned, so elements a caller adds stay in this
        // object and show in later calls and in serialization.
        if (propertyList == null) {
            propertyList = new ArrayList<>();
        }
        return propertyList;
    }

    /**
     * Passing null is allowed; the next getPropertyList call replaces it with a fresh empty list,
     * dropping nothing, since there was nothing.
     */
    public void setPropertyList(List<PropertyListBean> propertyList) {
        this.propertyList = propertyList;
    }

    /**
     * Wrapper for shop data: one typed ShopBean and one loosely typed shopbooth value.
     */
    public static class ShopinfoBean implements Serializable {

        private ShopBean shop;
        /**
         * Object-typed, so its runtime class depends on what Gson parsed; callers must check the
         * type before casting.
         */
        private Object shopbooth;

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public Object getShopbooth() {
            return shopbooth;
        }

        public void setShopbooth(Object shopbooth) {
            this.shopbooth = shopbooth;
        }

        /**
         * Shop details. Nearly all fields are nullable strings; invoiceFlag and marketCode are
         * ints that read 0 when absent. No getter supplies a default.
         */
        public static class ShopBean implements Serializable {

            private String videourl;
            private String shopId;
            private String contacter;
            private String shopName;
            private String submarket;
            private String marketInfo;
            /**
             * A missing key leaves 0, the same as an explicit 0.
             */
            private int invoiceFlag;
            private String email;
            private String telephone;
            private String mobile;
            private String userId;
            private String introduction;
            /**
             * An int here, while several other beans declare marketCode as Object; the same JSON
             * key name is parsed differently per type.
             */
            private int marketCode;
            private String contacterPhotoS;

            public String getContacterPhotoS() {
                return contacterPhotoS;
            }

            public void setContacterPhotoS(String contacterPhotoS) {
                this.contacterPhotoS = contacterPhotoS;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getContacter() {
                return contacter;
            }

            public void setContacter(String contacter) {
                this.contacter = contacter;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public int getMarketCode() {
                return marketCode;
            }

            public void setMarketCode(int marketCode) {
                this.marketCode = marketCode;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getVideourl() {
                return videourl;
            }

            public void setVideourl(String videourl) {
                this.videourl = videourl;
            }

            public String getSubmarket() {
                return submarket;
            }

            public void setSubmarket(String submarket) {
                this.submarket = submarket;
            }

            public String getMarketInfo() {
                return marketInfo;
            }

            public void setMarketInfo(String marketInfo) {
                this.marketInfo = marketInfo;
            }

            public int getInvoiceFlag() {
                return invoiceFlag;
            }

            public void setInvoiceFlag(int invoiceFlag) {
                this.invoiceFlag = invoiceFlag;
            }
        }
    }


    /**
     * Product detail. Its list getters lazily create and store empty lists, with one exception
     * noted below. video and the single-object members stay nullable.
     */
    public static class DetailBean implements Serializable {

        private String id;
        private String userId;
        /**
         * Long counter, 0 when absent.
         */
        private long sellCounts;
        /**
         * The nested single-object members below have no getter defaults and are null when absent.
         */
        private DiscussPricerangeBean discussPricerange;
        private CategoryDetailBean categoryDetail;
        private ProductPackingBoBean productPackingBo;
        private PostalFreeZoneBoBean postalFreeZoneBo;
        private ProductDetailVOBean productDetailVO;
        /**
         * The list fields hold SKUs, discount messages, the two specification dimensions and
         * extension entries.
         */
        private List<ProductPropertySkuBoListBean> productPropertySkuBoList;
        private List<ProductFullDiscountMssgList> productFullDiscountMssgList;
        private List<ProductPropertyDimensionOneList> productPropertyDimensionOneList;
        private List<ProductPropertyDimensionTwoList> productPropertyDimensionTwoList;
        private List<ProductExtendListBean> productExtendList;
        //视频
        private videoBean video;
        //图片
        private List<SdiProductsPicListBean> sdiProductsPicList;
        //阶梯价格
        private List<SdiProductsPriceListBean> sdiProductsPriceList;

        /**
         * Plain accessor; returns null when the price range object is missing.
         */
        public DiscussPricerangeBean getDiscussPricerange() {
            return discussPricerange;
        }

        public void setDiscussPricerange(DiscussPricerangeBean discussPricerange) {
            this.discussPricerange = discussPricerange;
        }

        public long getSellCounts() {
            return sellCounts;
        }

        public void setSellCounts(long sellCounts) {
            this.sellCounts = sellCounts;
        }

        public videoBean getVideo() {
            return video;
        }

        public void setVideo(videoBean video) {
            this.video = video;
        }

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

        public CategoryDetailBean getCategoryDetail() {
            return categoryDetail;
        }

        public void setCategoryDetail(CategoryDetailBean categoryDetail) {
            this.categoryDetail = categoryDetail;
        }

        public ProductPackingBoBean getProductPackingBo() {
            return productPackingBo;
        }

        public void setProductPackingBo(ProductPackingBoBean productPackingBo) {
            this.productPackingBo = productPackingBo;
        }

        public PostalFreeZoneBoBean getPostalFreeZoneBo() {
            return postalFreeZoneBo;
        }

        public void setPostalFreeZoneBo(PostalFreeZoneBoBean postalFreeZoneBo) {
            this.postalFreeZoneBo = postalFreeZoneBo;
        }

        public ProductDetailVOBean getProductDetailVO() {
            return productDetailVO;
        }

        public void setProductDetailVO(ProductDetailVOBean productDetailVO) {
            this.productDetailVO = productDetailVO;
        }

        public List<SdiProductsPicListBean> getSdiProductsPicList() {
            // Stores a new empty list on first read of a null field, so iteration never needs a
            // null check and additions persist in this object.
            if (sdiProductsPicList == null) {
                sdiProductsPicList = new ArrayList<>();
            }
            return sdiProductsPicList;
        }

        public void setSdiProductsPicList(List<SdiProductsPicListBean> sdiProductsPicList) {
            this.sdiProductsPicList = sdiProductsPicList;
        }

        public List<SdiProductsPriceListBean> getSdiProductsPriceList() {
            // Same lazy empty-list pattern for the tiered prices.
            if (sdiProductsPriceList == null) {
                sdiProductsPriceList = new ArrayList<>();
            }
            return sdiProductsPriceList;
        }

        public void setSdiProductsPriceList(List<SdiProductsPriceListBean> sdiProductsPriceList) {
            this.sdiProductsPriceList = sdiProductsPriceList;
        }

        public List<ProductPropertySkuBoListBean> getProductPropertySkuBoList() {
            // Same lazy empty-list pattern. An empty result means no SKUs were sent, or the key
            // was null.
            if (productPropertySkuBoList == null) {
                productPropertySkuBoList = new ArrayList<>();
            }
            return productPropertySkuBoList;
        }

        public void setProductPropertySkuBoList(List<ProductPropertySkuBoListBean> productPropertySkuBoList) {
            this.productPropertySkuBoList = productPropertySkuBoList;
        }

        public List<ProductFullDiscountMssgList> getProductFullDiscountMssgList() {
            // Same lazy empty-list pattern for discount messages.
            if (productFullDiscountMssgList == null) {
                productFullDiscountMssgList = new ArrayList<>();
            }
            return productFullDiscountMssgList;
        }

        public void setProductFullDiscountMssgList(List<ProductFullDiscountMssgList> productFullDiscountMssgList) {
            this.productFullDiscountMssgList = productFullDiscountMssgList;
        }

        public List<ProductPropertyDimensionOneList> getProductPropertyDimensionOneList() {
            // Same lazy empty-list pattern for the first specification dimension.
            if (productPropertyDimensionOneList == null) {
                productPropertyDimensionOneList = new ArrayList<>();
            }
            return productPropertyDimensionOneList;
        }

        public void setProductPropertyDimensionOneList(List<ProductPropertyDimensionOneList> productPropertyDimensionOneList) {
            this.productPropertyDimensionOneList = productPropertyDimensionOneList;
        }

        public List<ProductPropertyDimensionTwoList> getProductPropertyDimensionTwoList() {
            // Same lazy empty-list pattern for the second specification dimension.
            if (productPropertyDimensionTwoList == null) {
                productPropertyDimensionTwoList = new ArrayList<>();
            }
            return productPropertyDimensionTwoList;
        }

        public void setProductPropertyDimensionTwoList(List<ProductPropertyDimensionTwoList> productPropertyDimensionTwoList) {
            this.productPropertyDimensionTwoList = productPropertyDimensionTwoList;
        }

        public List<ProductExtendListBean> getProductExtendList() {
            // The only list getter in DetailBean without a default, so this one can return null
            // and callers must check it.
            return productExtendList;
        }

        public void setProductExtendList(List<ProductExtendListBean> productExtendList) {
            this.productExtendList = productExtendList;
        }

        /**
         * Picture entry: goodsid is an int that defaults to 0, four nullable picture strings, and
         * an Object-typed marketCode. No getter supplies defaults.
         */
        public static class SdiProductsPicListBean implements Serializable {

            private int goodsid;
            private String picture1;
            private String picture2;
            private String picture3;
            private String picture;
            private Object marketCode;

            public int getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(int goodsid) {
                this.goodsid = goodsid;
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

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public Object getMarketCode() {
                return marketCode;
            }

            public void setMarketCode(Object marketCode) {
                this.marketCode = marketCode;
            }
        }

        /**
         * Core product fields. Several getters here store defaults on null: empty strings for
         * text, "0" for codes. getPicture2 and getPicture3 fall back to the previous picture
         * field, so reading order matters for them.
         */
        public static class ProductDetailVOBean implements Serializable {

            private int id;
            /**
             * isaduit, priceType and productMode read as "0" when missing, while title, goodsCode,
             * goodsflag, pictures, isRefund and refundShippingFee read as empty strings.
             */
            private String isaduit;
            private String sellType;
            private String title;
            private String goodsCode;
            private String goodsflag;
            private String picture1;
            private String picture2;
            private String picture3;
            private String introduction;
            private String metric;
            private String saleNumber;
            /**
             * sellPrice and freight are longs defaulting to 0; saleNumber is a string whose getter
             * reports "1" when null.
             */
            private long sellPrice;
            private long freight;
            private String userId;
            private String priceType;
            private String productLabel;
            /**
             * freedelivery is an int, 0 when absent.
             */
            private int freedelivery;
            private String productMode;
            private String sellFlag;
            private Object tags;
            private long creatTime;//创建时间
            private long updateTime;//更新时间
            private String onlineOrderFlag;

            private int marketCode;
            private int freightTemplateId;
            private int translateId;
            private String detaill;
            private String picture;
            private String isRefund;
            private String weightetc;
            private String refundShippingFee;
            /**
             * Long, 0 when absent.
             */
            private long innertype;

            /**
             * Object-typed like the other loosely typed fields; its runtime class depends on the
             * parsed JSON.
             */
            private Object isVirtual;
            /**
             * Primitive booleans, false when absent.
             */
            private boolean goodLabel;
            private boolean living;//直播

            private String placeOfDelivery;
            private String deliveryPromise;//承诺送达时间

            /**
             * Long, 0 when absent; separate from the startNumber field in
             * SdiProductsPriceListBean.
             */
            private long startNumber;

            public String getPlaceOfDelivery() {
                return placeOfDelivery;
            }

            public void setPlaceOfDelivery(String placeOfDelivery) {
                this.placeOfDelivery = placeOfDelivery;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public long getCreatTime() {
                return creatTime;
            }

            public void setCreatTime(long creatTime) {
                this.creatTime = creatTime;
            }

            public boolean isGoodLabel() {
                return goodLabel;
            }

            public void setGoodLabel(boolean goodLabel) {
                this.goodLabel = goodLabel;
            }

            public boolean isLiving() {
                return living;
            }

            public void setLiving(boolean living) {
                this.living = living;
            }

            public String getOnlineOrderFlag() {
                return onlineOrderFlag;
            }

            public void setOnlineOrderFlag(String onlineOrderFlag) {
                this.onlineOrderFlag = onlineOrderFlag;
            }

            public String getDeliveryPromise() {
                // Unlike most getters here, this also treats the empty string as missing. Both
                // null and "" become "0" and are stored, so callers never see an empty promise.
                if (deliveryPromise == null || deliveryPromise.length() == 0) {
                    deliveryPromise = "0";
                }
                return deliveryPromise;
            }

            public void setDeliveryPromise(String deliveryPromise) {
                this.deliveryPromise = deliveryPromise;
            }


            public String getIsaduit() {
                // Null is replaced by "0" and stored; an explicit empty string is returned
                // unchanged.
                if (isaduit == null) {
                    isaduit = "0";
                }
                return isaduit;
            }

            public void setIsaduit(String isaduit) {
                this.isaduit = isaduit;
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
                // Replaces null with "" and stores it, so string methods can be called on the
                // result without a null check.
                if (title == null) {
                    title = "";
                }
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getGoodsCode() {
                // Same null-to-empty-string default, stored on first read.
                if (goodsCode == null) {
                    goodsCode = "";
                }
                return goodsCode;
            }

            public void setGoodsCode(String goodsCode) {
                this.goodsCode = goodsCode;
            }

            public String getGoodsflag() {
                // Same null-to-empty-string default, stored on first read.
                if (goodsflag == null) {
                    goodsflag = "";
                }
                return goodsflag;
            }

            public void setGoodsflag(String goodsflag) {
                this.goodsflag = goodsflag;
            }

            public String getPicture1() {
                // Same null-to-empty-string default, stored on first read. This field also feeds
                // getPicture2's fallback, but only once this getter has run.
                if (picture1 == null) {
                    picture1 = "";
                }
                return picture1;
            }

            public void setPicture1(String picture1) {
                this.picture1 = picture1;
            }

            public String getPicture2() {
                // Copies the raw picture1 field, not the result of getPicture1. Example: picture1
                // "a.jpg", picture2 null gives picture2 "a.jpg", stored. If picture1 is also null,
                // picture2 stays null and the fallback is tried again on the next call.
                if (picture2 == null) {
                    picture2 = picture1;
                }
                return picture2;
            }

            public void setPicture2(String picture2) {
                this.picture2 = picture2;
            }

            public String getPicture3() {
                // Reads the raw picture2 field, so the result depends on call order. With picture1
                // "a.jpg" and picture2 and picture3 both null: calling getPicture2 first makes
                // this return "a.jpg"; calling this first stores null and returns null.
                if (picture3 == null) {
                    picture3 = picture2;
                }
                return picture3;
            }

            public void setPicture3(String picture3) {
                this.picture3 = picture3;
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

            public String getSaleNumber() {
                // Returns "1" for null without storing it, unlike the other defaulting getters.
                // The field stays null, so re-serializing still omits or nulls the key.
                return saleNumber == null ? "1" : saleNumber;
            }

            public void setSaleNumber(String saleNumber) {
                this.saleNumber = saleNumber;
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

            public String getPriceType() {
                // Null becomes "0" and is stored.
                if (priceType == null) {
                    priceType = "0";
                }
                return priceType;
            }

            public void setPriceType(String priceType) {
                this.priceType = priceType;
            }

            public String getProductLabel() {
                return productLabel;
            }

            public void setProductLabel(String productLabel) {
                this.productLabel = productLabel;
            }

            public int getFreedelivery() {
                return freedelivery;
            }

            public void setFreedelivery(int freedelivery) {
                this.freedelivery = freedelivery;
            }

            public String getProductMode() {
                // Null becomes "0" and is stored.
                if (productMode == null) {
                    productMode = "0";
                }
                return productMode;
            }

            public void setProductMode(String productMode) {
                this.productMode = productMode;
            }

            public String getSellFlag() {
                // No default, so this field may be null; contrast with getSellflag on the root,
                // which supplies "".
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

            public int getTranslateId() {
                return translateId;
            }

            public void setTranslateId(int translateId) {
                this.translateId = translateId;
            }

            public String getDetaill() {
                return detaill;
            }

            public void setDetaill(String detaill) {
                this.detaill = detaill;
            }

            public int getMarketCode() {
                // An int here, 0 when absent.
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

            public long getSellPrice() {
                return sellPrice;
            }

            public void setSellPrice(long sellPrice) {
                this.sellPrice = sellPrice;
            }

            public String getPicture() {
                // Null becomes "" and is stored.
                if (picture == null) {
                    picture = "";
                }
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getIsRefund() {
                // Null becomes "" and is stored.
                if (isRefund == null) {
                    isRefund = "";
                }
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

            public String getRefundShippingFee() {
                // Null becomes "" and is stored.
                if (refundShippingFee == null) {
                    refundShippingFee = "";
                }
                return refundShippingFee;
            }

            public void setRefundShippingFee(String refundShippingFee) {
                this.refundShippingFee = refundShippingFee;
            }

            public Object getIsVirtual() {
                return isVirtual;
            }

            public void setIsVirtual(Object isVirtual) {
                this.isVirtual = isVirtual;
            }

            public long getInnertype() {
                return innertype;
            }

            public void setInnertype(long innertype) {
                this.innertype = innertype;
            }

            public long getStartNumber() {
                return startNumber;
            }

            public void setStartNumber(long startNumber) {
                this.startNumber = startNumber;
            }
        }

        /**
         * Price range kept entirely as strings, including id, so numeric comparisons of start and
         * end need parsing by the caller.
         */
        public static class DiscussPricerangeBean implements Serializable {
            /**
             * startPrice : 1
             * endPrice : 2
             * id : 1
             */

            private String startPrice;
            private String endPrice;
            private String id;

            public String getEndPrice() {
                return endPrice;
            }

            public void setEndPrice(String endPrice) {
                this.endPrice = endPrice;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStartPrice() {
                return startPrice;
            }

            public void setStartPrice(String startPrice) {
                this.startPrice = startPrice;
            }
        }

        /**
         * All seven fields are nullable strings with plain accessors; none gets a default.
         */
        public static class CategoryDetailBean implements Serializable {
            /**
             * recordNumber : //备案编号
             * recordNumberDescription : //备案编号
             * categoryLabel ://产品名称及型号
             * filingNumber ://备案编号
             * medicalEquipmentNumber ://医疗器械备案号
             * certificationNumber ://产品批准/注册证号
             * id : 3
             */

            private String recordNumber;
            private String recordNumberDescription;
            private String categoryLabel;
            private String filingNumber;
            private String medicalEquipmentNumber;
            private String certificationNumber;
            private String id;

            public String getRecordNumber() {
                return recordNumber;
            }

            public void setRecordNumber(String recordNumber) {
                this.recordNumber = recordNumber;
            }

            public String getRecordNumberDescription() {
                return recordNumberDescription;
            }

            public void setRecordNumberDescription(String recordNumberDescription) {
                this.recordNumberDescription = recordNumberDescription;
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

            public String getMedicalEquipmentNumber() {
                return medicalEquipmentNumber;
            }

            public void setMedicalEquipmentNumber(String medicalEquipmentNumber) {
                this.medicalEquipmentNumber = medicalEquipmentNumber;
            }

            public String getCertificationNumber() {
                return certificationNumber;
            }

            public void setCertificationNumber(String certificationNumber) {
                this.certificationNumber = certificationNumber;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Packing dimensions, weight and quantity are strings, so an empty or non-numeric value
         * reaches callers unchanged.
         */
        public static class ProductPackingBoBean implements Serializable {
            /**
             * length : 2
             * width : 2
             * picture : null
             * height : 2
             * id :
             * shippingWeight : 2
             * packingQuantity : 2
             */

            private String length;
            private String width;
            private String height;
            private String id;
            private String shippingWeight;
            private String packingQuantity;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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
        }

        /**
         * Both fields are plain nullable strings; the shipping-area text is kept as one string.
         */
        public static class PostalFreeZoneBoBean implements Serializable {
            /**
             * nonFreeShippingAreas : 北京北京北京
             * id : 3
             */

            private String nonFreeShippingAreas;
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNonFreeShippingAreas() {
                return nonFreeShippingAreas;
            }

            public void setNonFreeShippingAreas(String nonFreeShippingAreas) {
                this.nonFreeShippingAreas = nonFreeShippingAreas;
            }
        }

        /**
         * One SKU row. Ids, counts and prices are primitive longs (productId is an int) that read
         * 0 when absent. Only getPropertyValues supplies a default.
         */
        public static class ProductPropertySkuBoListBean implements Serializable {
            /**
             * skuCode :
             * specificationNameOne : dada
             * specificationNameOneId : 1245
             * specificationNameTwo :
             * specificationNameTwoId : 0
             * id : 17
             * productId : 3
             * vipPrice :
             * itemCount : 1
             * price : 22222
             * originPrice : 0
             * stock : 0
             * buyNum : 1
             * propertyNames : 属性名称名称,属性名称1,属性名称2
             * propertyValues : 属性值1,属性值3,
             * picture : null
             */
            private long buyNum;
            private String skuCode;
            private String specificationNameOne;
            private long specificationNameOneId;
            private String specificationNameTwo;
            private long specificationNameTwoId;
            private long id;
            /**
             * An int here, while the discount and dimension beans hold productId as a long, and
             * the tier bean holds it as a string.
             */
            private int productId;
            /**
             * Kept as a string, unlike the long price and originPrice fields.
             */
            private String vipPrice;
            private long itemCount;
            private long price;
            private long originPrice;
            private long stock;
            private String propertyNames;
            private String propertyValues;
            private String picture;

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
             * One of two setPrice overloads; this one takes a long. The int overload further down
             * widens into the same long field, so both store the same value.
             */
            public void setPrice(long price) {
                this.price = price;
            }

            public long getOriginPrice() {
                return originPrice;
            }

            public void setOriginPrice(long originPrice) {
                this.originPrice = originPrice;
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
             * Widens the int argument to the long field. A literal int argument selects this
             * overload; a long argument selects the one above.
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

            public String getPropertyValues() {
                // Null becomes "" and is stored, so splitting the result never meets null.
                // propertyNames has no such default.
                if (propertyValues == null) {
                    propertyValues = "";
                }
                return propertyValues;
            }

            public void setPropertyValues(String propertyValues) {
                this.propertyValues = propertyValues;
            }
        }

        /**
         * Discount message row: id and productId are longs, sort is an int, discount and stock are
         * strings without defaults.
         */
        public static class ProductFullDiscountMssgList implements Serializable {
            /**
             * id : 5
             * productId : 3
             * discount : 满22件9折
             * sort : 3
             * stock : 22
             */

            private long id;
            private long productId;
            private String discount;
            private int sort;
            /**
             * A string here, unlike the long stock in the SKU bean.
             */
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
         * First specification dimension entry: ids are longs, sort is an int, and the name is a
         * nullable string.
         */
        public static class ProductPropertyDimensionOneList implements Serializable {
            /**
             * specificationName : aaaa
             * id : 1246
             * productId : 3
             * sort : 1
             */

            private String specificationName;
            private long id;
            private long productId;
            private int sort;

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
         * Second specification dimension entry: it adds dimensionOneId and a picture to the first
         * dimension's fields. The long ids read 0 when absent.
         */
        public static class ProductPropertyDimensionTwoList implements Serializable {
            /**
             * specificationName : dasda
             * id : 153
             * productId : 3
             * dimensionOneId : 1245
             * sort : 1
             * picture : dasdsa
             */

            private String specificationName;
            private long id;
            private long productId;
            /**
             * Long, 0 when absent.
             */
            private long dimensionOneId;
            private int sort;
            private String picture;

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
         * The id value is held in idX through the SerializedName annotation, which maps the JSON
         * key "id" to it; renaming idX keeps parsing working, but removing the annotation would
         * leave idX at 0.
         */
        public static class ProductExtendListBean implements Serializable {
            /**
             * id : 1
             * name :
             * value :
             * productId : 1
             */

            @SerializedName("id")
            private int idX;
            private String name;
            private String value;
            /**
             * Int, 0 when absent.
             */
            private int productId;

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
    }

    /**
     * Video paths. Both getters turn a relative path into an absolute one by prefixing a fixed
     * https base address, and store the result.
     */
    public static class videoBean implements Serializable {
        //视频路径
        private String videoUrl;
        //视频封面
        private String videoFaceUrl;

        public String getVideoUrl() {
            if (videoUrl != null && !videoUrl.startsWith("http://") && !videoUrl.startsWith("https://")) {
                videoUrl = "https://video.market.example/" + videoUrl;
            }
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            // Stores the raw value; prefixing happens only on the next getVideoUrl call.
            this.videoUrl = videoUrl;
        }

        public String getVideoFaceUrl() {
            // Same prefixing rule as getVideoUrl, applied to the cover image path and stored on
            // first read.
            if (videoFaceUrl != null && !videoFaceUrl.startsWith("http://") && !videoFaceUrl.startsWith("https://")) {
                videoFaceUrl = "https://video.market.example/" + videoFaceUrl;
            }
            return videoFaceUrl;
        }

        public void setVideoFaceUrl(String videoFaceUrl) {
            this.videoFaceUrl = videoFaceUrl;
        }
    }

    //阶梯价格
    public static class SdiProductsPriceListBean implements Serializable {
        /**
         * productId : 3
         * startNumber : 11
         * endNumber : 1
         * conferPrice : 23
         * sellPrice : 1
         * marketCode : 715
         * sortOrder : 2
         */

        private String productId;
        /**
         * Tier bounds and prices are primitive longs, 0 when absent. productId is a string here,
         * unlike in the other beans.
         */
        private long startNumber;
        private long endNumber;
        private long conferPrice;
        private long sellPrice;
        /**
         * Object-typed; its runtime class depends on the parsed JSON.
         */
        private Object marketCode;
        private int sortOrder;
        /**
         * Int, 0 when absent.
         */
        private int vipPrice;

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

        public Object getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(Object marketCode) {
            this.marketCode = marketCode;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }

        public int getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(int vipPrice) {
            this.vipPrice = vipPrice;
        }
    }

    /**
     * Property row: the ids are ints, pvalue, cvalue and sortOrder are strings, and two string
     * lists are present. Only cpictureList gets a lazy default.
     */
    public static class PropertyListBean implements Serializable {
        /**
         * id : 15
         * productId : 3
         * pvalue : 属性名称2
         * cvalue : null
         * marketCode :
         * sortOrder : 1
         */

        private int id;
        private int productId;
        private String pvalue;
        private String cvalue;
        /**
         * Replaced by a stored empty list on first read of null; see getCpictureList.
         */
        private List<String> cpictureList;
        private Object marketCode;
        /**
         * A string here, unlike the int sortOrder in the tier bean.
         */
        private String sortOrder;
        /**
         * No getter default, so getCvalueList can return null and callers must check it.
         */
        private List<String> cvalueList;

        public List<String> getCvalueList() {
            return cvalueList;
        }

        public void setCvalueList(List<String> cvalueList) {
            this.cvalueList = cvalueList;
        }

        public List<String> getCpictureList() {
            // Stores the new list, so additions made by callers persist in this object.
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
