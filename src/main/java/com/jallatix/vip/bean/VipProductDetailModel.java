/*
 * Holds one record as a tree of serializable value holders: the root carries an int code, a
 * message string and a DataBean, which links a DetailBean branch and a ShopinfoBean branch, each
 * ending in flat beans of scalar fields. No method here computes, validates or converts anything,
 * except the SKU list getter in DetailBean, which replaces a null list with an empty ArrayList and
 * keeps it. Callers build the tree top down through setters and read it back through getters. Each
 * getter returns the stored reference itself, so changes made through a returned bean or list land
 * in the shared tree. Every nested class is static, so any of them can be created and passed
 * around without an enclosing instance.
 */
package com.jallatix.vip.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the tree. Implementing Serializable lets the whole graph be written with Java object
 * serialization, but that only succeeds if every object reachable from here is serializable at
 * runtime. The Object-typed fields further down are where a non-serializable value could enter and
 * cause NotSerializableException. No class in this tree declares serialVersionUID, so the runtime
 * computes one from each class's structure; adding, removing or retyping a field makes previously
 * serialized bytes fail with InvalidClassException.
 */
public class VipProductDetailModel implements Serializable {

    /**
     * Primitive int, so an instance whose code was never set reports 0, and nothing here tells an
     * absent value from an explicit 0.
     */
    private int code;
    /**
     * Starts null and is stored independently of code; neither setter looks at the other field, so
     * any pairing of the two is possible.
     */
    private String message;
    /**
     * The only link from the root to the rest of the tree. It starts null, so getData() returns
     * null until setData is called, and callers must check it before descending into getDetail()
     * or getShopinfo().
     */
    private DataBean data;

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
     * Returns the held DataBean itself rather than a copy, so setters called on the result change
     * this model directly.
     */
    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole subtree in one assignment; the previous DataBean is dropped from this
     * model, and passing null detaches it entirely.
     */
    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Middle node of the tree: scalar values plus two child beans, detail and shopinfo. The two
     * children are independent; setting one never touches the other, and both start null.
     */
    public static class DataBean implements Serializable {

        private int bbsId;
        private int reportCount;
        private DetailBean detail;
        private ShopinfoBean shopinfo;
        /**
         * Stored as int, so a value must fit in 32 bits. A long from elsewhere has to be narrowed
         * by the caller, and narrowing wraps: (int) 2147483648L gives -2147483648.
         */
        private int productSelltotal;
        private String loginId;
        private int subFloor;
        /**
         * A String, distinct from the Object-typed submarket field in ShopBean, which differs in
         * case and type; the two are read and written separately and never synchronised.
         */
        private String subMarket;
        private String subIndustry;
        private String unitConversion;
        private String orderStockInstruction;

        private String sid;

        public String getOrderStockInstruction() {
            return orderStockInstruction;
        }

        public void setOrderStockInstruction(String orderStockInstruction) {
            this.orderStockInstruction = orderStockInstruction;
        }

        public String getUnitConversion() {
            return unitConversion;
        }

        public void setUnitConversion(String unitConversion) {
            this.unitConversion = unitConversion;
        }

        public String getSubIndustry() {
            return subIndustry;
        }

        public void setSubIndustry(String subIndustry) {
            this.subIndustry = subIndustry;
        }

        /**
         * May return null. Nothing creates a ShopinfoBean on demand, unlike the SKU list getter
         * one level down in DetailBean.
         */
        public ShopinfoBean getShopinfo() {
            return shopinfo;
        }

        public void setShopinfo(ShopinfoBean shopinfo) {
            this.shopinfo = shopinfo;
        }

        public int getProductSelltotal() {
            return productSelltotal;
        }

        public void setProductSelltotal(int productSelltotal) {
            this.productSelltotal = productSelltotal;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public int getSubFloor() {
            return subFloor;
        }

        public void setSubFloor(int subFloor) {
            this.subFloor = subFloor;
        }

        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }

        public int getReportCount() {
            return reportCount;
        }

        public void setReportCount(int reportCount) {
            this.reportCount = reportCount;
        }

        /**
         * Returns the DetailBean itself, which is the route to the SKU list. The null check
         * belongs here, because only that list, one level further down, is filled in on demand.
         */
        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public int getBbsId() {
            return bbsId;
        }

        public void setBbsId(int bbsId) {
            this.bbsId = bbsId;
        }



        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }


        /**
         * Groups the parts of one record: a main bean, a text-detail bean, a picture bean, an
         * untyped video value, a boolean flag, a count and a list of per-variant beans. Only the
         * list accessor carries logic; the three child beans and video stay null until set.
         */
        public static class DetailBean implements Serializable{

            private VipProductBean vipProduct;
            private VipProductDetailBean vipProductDetail;
            private VipProductPicBean vipProductPic;
            /**
             * Typed as Object, so it accepts any value. Code reading it must test with instanceof
             * before casting, or a ClassCastException follows. For serialization of the tree to
             * work, the stored value must itself be Serializable.
             */
            private Object video;
            /**
             * Its getter is named isHaveLiving, which JavaBeans introspection maps to a boolean
             * property called haveLiving. Renaming either accessor changes the property name that
             * reflection-based tools see. It starts false.
             */
            private boolean haveLiving;
            /**
             * Separate from productSelltotal in DataBean; both are plain ints written
             * independently, so they can disagree, and nothing here reconciles them.
             */
            private int sellCounts;
            /**
             * May be null in the field but never through the getter. Code inside this class that
             * reads the field directly, rather than through getVipProductPropertySkuList, must
             * still allow for null.
             */
            private List<VipProductPropertySkuListBean> vipProductPropertySkuList;

            public VipProductBean getVipProduct() {
                return vipProduct;
            }

            public void setVipProduct(VipProductBean vipProduct) {
                this.vipProduct = vipProduct;
            }

            public VipProductDetailBean getVipProductDetail() {
                return vipProductDetail;
            }

            public void setVipProductDetail(VipProductDetailBean vipProductDetail) {
                this.vipProductDetail = vipProductDetail;
            }

            public VipProductPicBean getVipProductPic() {
                return vipProductPic;
            }

            public void setVipProductPic(VipProductPicBean vipProductPic) {
                this.vipProductPic = vipProductPic;
            }

            public Object getVideo() {
                return video;
            }

            public void setVideo(Object video) {
                this.video = video;
            }

            public boolean isHaveLiving() {
                return haveLiving;
            }

            public void setHaveLiving(boolean haveLiving) {
                this.haveLiving = haveLiving;
            }

            public int getSellCounts() {
                return sellCounts;
            }

            public void setSellCounts(int sellCounts) {
                this.sellCounts = sellCounts;
            }

            /**
             * Never returns null. On the first call after construction, or after
             * setVipProductPropertySkuList(null), it creates an empty ArrayList, stores it in the
             * field and returns it. Later calls return that same list object, so items a caller
             * adds stay in this bean: calling get().add(sku) on a fresh DetailBean leaves a list
             * of size 1, which the next get() returns.
             */
            public List<VipProductPropertySkuListBean> getVipProductPropertySkuList() {
                // Checking the field on every call, instead of initialising it at the declaration,
                // means a null passed to the setter is also replaced here.
                if(vipProductPropertySkuList == null){
                    // The new list is stored, not just returned, so a later call yields this same
                    // instance and earlier additions survive; a fresh list on each call would lose
                    // them. As a side effect, a read changes the bean's state: serializing after a
                    // get writes an empty list where it would otherwise have written null.
                    vipProductPropertySkuList = new ArrayList<>();
                }
                return vipProductPropertySkuList;
            }

            /**
             * Stores the caller's list reference as it is, with no copy and no null check. Later
             * edits to that list are therefore seen through the getter, and a List implementation
             * that is not Serializable will make serialization of the enclosing tree fail.
             */
            public void setVipProductPropertySkuList(List<VipProductPropertySkuListBean> vipProductPropertySkuList) {
                this.vipProductPropertySkuList = vipProductPropertySkuList;
            }

            /**
             * Flat holder for the main record's fields. It mixes String, int, long and Object
             * types, and no accessor converts between them; each getter returns exactly the value
             * last set, or the type's default.
             */
            public static class VipProductBean  implements Serializable{

                /**
                 * A String here, while productId in VipProductPropertySkuListBean and id in
                 * VipProductDetailBean are ints. Comparing them needs an explicit conversion such
                 * as Integer.parseInt(id), which throws NumberFormatException on non-numeric text
                 * and on null.
                 */
                private String id;
                private String title;
                private String goodsCode;
                /**
                 * This and the other Object-typed fields of this class (introduction, attributeId,
                 * videoUrl, startTime, endTime, priceList) accept any value and hand it back
                 * uncast. Every reader has to check the runtime type before using one as a
                 * specific type.
                 */
                private Object defineType;
                private String picture;
                private Object introduction;
                private String metric;
                private String userId;
                private Object attributeId;
                /**
                 * Because the field is an int, its accessor is getIsaduit rather than an
                 * is-prefixed form, and JavaBeans introspection reports a property named isaduit.
                 */
                private int isaduit;
                private int sellFlag;
                /**
                 * A long holds whole numbers only. Assigning a double here needs an explicit cast,
                 * which truncates toward zero: (long) 12.9 gives 12, and (long) -12.9 gives -12.
                 */
                private long sellPrice;
                private String sellWay;
                private int orderby;
                private int videoId;
                /**
                 * Independent of the marketCode field in ShopBean; nothing keeps the two equal, so
                 * code that needs both must read each one.
                 */
                private int marketCode;
                private Object videoUrl;
                private int source;
                /**
                 * createTime and updateTime are stored exactly as given. Nothing here checks that
                 * updateTime is not earlier than createTime, and no unit is applied. Both read 0
                 * on a fresh instance.
                 */
                private long createTime;
                private long updateTime;
                private Object startTime;
                private Object endTime;
                private Object priceList;
                private String brand;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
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

                public Object getDefineType() {
                    return defineType;
                }

                public void setDefineType(Object defineType) {
                    this.defineType = defineType;
                }

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }

                public Object getIntroduction() {
                    return introduction;
                }

                public void setIntroduction(Object introduction) {
                    this.introduction = introduction;
                }

                public String getMetric() {
                    return metric;
                }

                public void setMetric(String metric) {
                    this.metric = metric;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public Object getAttributeId() {
                    return attributeId;
                }

                public void setAttributeId(Object attributeId) {
                    this.attributeId = attributeId;
                }

                public int getIsaduit() {
                    return isaduit;
                }

                public void setIsaduit(int isaduit) {
                    this.isaduit = isaduit;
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

                public String getSellWay() {
                    return sellWay;
                }

                public void setSellWay(String sellWay) {
                    this.sellWay = sellWay;
                }

                public int getOrderby() {
                    return orderby;
                }

                public void setOrderby(int orderby) {
                    this.orderby = orderby;
                }

                public int getVideoId() {
                    return videoId;
                }

                public void setVideoId(int videoId) {
                    this.videoId = videoId;
                }

                public int getMarketCode() {
                    return marketCode;
                }

                public void setMarketCode(int marketCode) {
                    this.marketCode = marketCode;
                }

                public Object getVideoUrl() {
                    return videoUrl;
                }

                public void setVideoUrl(Object videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public int getSource() {
                    return source;
                }

                public void setSource(int source) {
                    this.source = source;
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

                public Object getStartTime() {
                    return startTime;
                }

                public void setStartTime(Object startTime) {
                    this.startTime = startTime;
                }

                public Object getEndTime() {
                    return endTime;
                }

                public void setEndTime(Object endTime) {
                    this.endTime = endTime;
                }

                public Object getPriceList() {
                    return priceList;
                }

                public void setPriceList(Object priceList) {
                    this.priceList = priceList;
                }

                public String getBrand() {
                    return brand;
                }

                public void setBrand(String brand) {
                    this.brand = brand;
                }
            }

            /**
             * Pairs an int id with a detail String. Note that DataBean also has a getDetail, which
             * returns a DetailBean; here getDetail returns a String, so the same method name
             * yields different types at different depths.
             */
            public static class VipProductDetailBean implements Serializable{

                private int id;
                private String detail;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }
            }

            /**
             * Keeps four picture strings in separate fields rather than an array or list. Code
             * that wants all of them must call the four getters in turn and skip nulls, and a
             * fifth picture would need a new field and accessor pair.
             */
            public static class VipProductPicBean implements Serializable{

                private int id;
                private String picture1;
                private String picture2;
                private String picture3;
                private String picture4;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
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
            }

            /**
             * One element of DetailBean's list. Alongside its stored data it carries currentCount
             * and check, which no method here relates to the other fields. Any int is accepted for
             * currentCount, negatives included, because the setter only assigns.
             */
            public static class VipProductPropertySkuListBean implements Serializable{

                private int currentCount;
                /**
                 * isCheck is the JavaBeans boolean getter for this field, so introspection sees a
                 * property named check; it starts false.
                 */
                private boolean check;
                private int id;
                /**
                 * Nothing ties productId to the product that owns the list. An entry can carry any
                 * value, including 0 when it was never set.
                 */
                private int productId;
                private String propertyNames;
                /**
                 * A long stored separately from sellPrice in VipProductBean and never derived from
                 * it. For example, a SKU price of 1500 and a sellPrice of 1200 can coexist, and
                 * any choice between them is made by calling code.
                 */
                private long price;
                private String picture;

                public int getCurrentCount() {
                    return currentCount;
                }

                public void setCurrentCount(int currentCount) {
                    this.currentCount = currentCount;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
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

                public String getPropertyNames() {
                    return propertyNames;
                }

                public void setPropertyNames(String propertyNames) {
                    this.propertyNames = propertyNames;
                }

                public long getPrice() {
                    return price;
                }

                public void setPrice(long price) {
                    this.price = price;
                }

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }
            }
        }

        /**
         * Wraps a ShopBean together with three Object-typed values. Only shop has a concrete type,
         * so a deeper read such as getShop().getShopName() needs a null check on getShop() first,
         * or it throws NullPointerException.
         */
        public static class ShopinfoBean implements Serializable {

            private ShopBean shop;
            private Object sortuser;
            private Object shopbooth;
            private Object defaultIntro;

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

            public Object getSortuser() {
                return sortuser;
            }

            public void setSortuser(Object sortuser) {
                this.sortuser = sortuser;
            }

            public Object getDefaultIntro() {
                return defaultIntro;
            }

            public void setDefaultIntro(Object defaultIntro) {
                this.defaultIntro = defaultIntro;
            }

            /**
             * Large flat holder in which every accessor is a plain read or write of one field,
             * with no validation, trimming or format check. String fields therefore hold exactly
             * what was set, possibly null or empty, and Object fields hold whatever type was
             * supplied.
             */
            public static class ShopBean implements Serializable {

                private String shopId;
                private int boothId;
                private Object bootharea;
                private Object boothids;
                /**
                 * Not the same field as boothOwners declared further down. Java names are
                 * case-sensitive, so the two have separate accessors, getBoothowners and
                 * getBoothOwners, and setting one leaves the other unchanged.
                 */
                private String boothowners;
                private Object companyIdOrPersonId;
                private String companyPersonType;
                private String companyUrl;
                private String contacter;
                private Object contacterPhoto;
                private Object contacterPhotoS;
                private long createTime;
                private String createUser;
                private Object credit;
                private Object activeDegree;
                private Object email;
                private String friendpassw;
                private Object generatedate;
                /**
                 * A double, so it can hold fractional values and also NaN or infinity. Comparisons
                 * should use Double.compare or a tolerance: 0.1 + 0.2 stored here is not == 0.3.
                 */
                private double integrityFraction;
                private String integritystatus;
                private String introduction;
                private Object investigation;
                private String mainProduct;
                private String mainindustry;
                /**
                 * Independent of VipProductBean's marketCode; both are plain ints that default to
                 * 0.
                 */
                private int marketCode;
                private Object marketmanagerid;
                private String matingService;
                private String mobile;
                private Object msn;
                private Object notice;
                private String oldFlag;
                private Object oldImportFlag;
                private String oldUserId;
                private String pictureUrlA;
                private String pictureUrlB;
                private String pictureUrlC;
                private String pictureUrlSa;
                private String pictureUrlSb;
                private String pictureUrlSc;
                private String qq;
                private Object safemobile;
                private String salesman;
                private String sellRetail;
                private String shopName;
                private String shopUrlId;
                private int shopVersion;
                private String shop3dediturl;
                private String shop3dpassword;
                private String shop3durl;
                private String signstatus;
                private String slogan;
                private String status;
                private Object supplierId;
                private String telephone;
                private String telephoneServiceFlag;
                private Object translateId;
                private String translatestatus;
                private long updateTime;
                private String updateUser;
                private String userId;
                /**
                 * Second, case-distinct counterpart of boothowners. Code that fills one and reads
                 * the other will see null, because no accessor copies between them.
                 */
                private String boothOwners;
                private String weixin;
                private String weixinCodeUrl;
                private String weixinName;
                /**
                 * Held as Object, so reading it as a number needs an instanceof Number test before
                 * calling intValue(); a null or non-numeric value fails that test.
                 */
                private Object productCount;
                private String videourl;
                /**
                 * Object-typed, unlike the String subMarket in DataBean. A value moved between the
                 * two needs an explicit type check and conversion.
                 */
                private Object submarket;
                private String facebook;
                private String factoryAddress;
                private int autoInterest;
                private String shopImageUrl;
                private String marketInfo;
                private int starCredit;
                private String videoFaceUrl;
                /**
                 * Like autoInterest and starCredit above, an int that reads 0 on a fresh instance,
                 * so 0 cannot be told apart from "never set".
                 */
                private int invoiceFlag;

                public String getShopId() {
                    return shopId;
                }

                public void setShopId(String shopId) {
                    this.shopId = shopId;
                }

                public int getBoothId() {
                    return boothId;
                }

                public void setBoothId(int boothId) {
                    this.boothId = boothId;
                }

                public Object getBootharea() {
                    return bootharea;
                }

                public void setBootharea(Object bootharea) {
                    this.bootharea = bootharea;
                }

                public Object getBoothids() {
                    return boothids;
                }

                public void setBoothids(Object boothids) {
                    this.boothids = boothids;
                }

                public String getBoothowners() {
                    return boothowners;
                }

                public void setBoothowners(String boothowners) {
                    this.boothowners = boothowners;
                }

                public Object getCompanyIdOrPersonId() {
                    return companyIdOrPersonId;
                }

                public void setCompanyIdOrPersonId(Object companyIdOrPersonId) {
                    this.companyIdOrPersonId = companyIdOrPersonId;
                }

                public String getCompanyPersonType() {
                    return companyPersonType;
                }

                public void setCompanyPersonType(String companyPersonType) {
                    this.companyPersonType = companyPersonType;
                }

                public String getCompanyUrl() {
                    return companyUrl;
                }

                public void setCompanyUrl(String companyUrl) {
                    this.companyUrl = companyUrl;
                }

                public String getContacter() {
                    return contacter;
                }

                public void setContacter(String contacter) {
                    this.contacter = contacter;
                }

                public Object getContacterPhoto() {
                    return contacterPhoto;
                }

                public void setContacterPhoto(Object contacterPhoto) {
                    this.contacterPhoto = contacterPhoto;
                }

                public Object getContacterPhotoS() {
                    return contacterPhotoS;
                }

                public void setContacterPhotoS(Object contacterPhotoS) {
                    this.contacterPhotoS = contacterPhotoS;
                }

                public long getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(long createTime) {
                    this.createTime = createTime;
                }

                public String getCreateUser() {
                    return createUser;
                }

                public void setCreateUser(String createUser) {
                    this.createUser = createUser;
                }

                public Object getCredit() {
                    return credit;
                }

                public void setCredit(Object credit) {
                    this.credit = credit;
                }

                public Object getActiveDegree() {
                    return activeDegree;
                }

                public void setActiveDegree(Object activeDegree) {
                    this.activeDegree = activeDegree;
                }

                public Object getEmail() {
                    return email;
                }

                public void setEmail(Object email) {
                    this.email = email;
                }

                public String getFriendpassw() {
                    return friendpassw;
                }

                public void setFriendpassw(String friendpassw) {
                    this.friendpassw = friendpassw;
                }

                public Object getGeneratedate() {
                    return generatedate;
                }

                public void setGeneratedate(Object generatedate) {
                    this.generatedate = generatedate;
                }

                public double getIntegrityFraction() {
                    return integrityFraction;
                }

                public void setIntegrityFraction(double integrityFraction) {
                    this.integrityFraction = integrityFraction;
                }

                public String getIntegritystatus() {
                    return integritystatus;
                }

                public void setIntegritystatus(String integritystatus) {
                    this.integritystatus = integritystatus;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public void setIntroduction(String introduction) {
                    this.introduction = introduction;
                }

                public Object getInvestigation() {
                    return investigation;
                }

                public void setInvestigation(Object investigation) {
                    this.investigation = investigation;
                }

                public String getMainProduct() {
                    return mainProduct;
                }

                public void setMainProduct(String mainProduct) {
                    this.mainProduct = mainProduct;
                }

                public String getMainindustry() {
                    return mainindustry;
                }

                public void setMainindustry(String mainindustry) {
                    this.mainindustry = mainindustry;
                }

                public int getMarketCode() {
                    return marketCode;
                }

                public void setMarketCode(int marketCode) {
                    this.marketCode = marketCode;
                }

                public Object getMarketmanagerid() {
                    return marketmanagerid;
                }

                public void setMarketmanagerid(Object marketmanagerid) {
                    this.marketmanagerid = marketmanagerid;
                }

                public String getMatingService() {
                    return matingService;
                }

                public void setMatingService(String matingService) {
                    this.matingService = matingService;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public Object getMsn() {
                    return msn;
                }

                public void setMsn(Object msn) {
                    this.msn = msn;
                }

                public Object getNotice() {
                    return notice;
                }

                public void setNotice(Object notice) {
                    this.notice = notice;
                }

                public String getOldFlag() {
                    return oldFlag;
                }

                public void setOldFlag(String oldFlag) {
                    this.oldFlag = oldFlag;
                }

                public Object getOldImportFlag() {
                    return oldImportFlag;
                }

                public void setOldImportFlag(Object oldImportFlag) {
                    this.oldImportFlag = oldImportFlag;
                }

                public String getOldUserId() {
                    return oldUserId;
                }

                public void setOldUserId(String oldUserId) {
                    this.oldUserId = oldUserId;
                }

                public String getPictureUrlA() {
                    return pictureUrlA;
                }

                public void setPictureUrlA(String pictureUrlA) {
                    this.pictureUrlA = pictureUrlA;
                }

                public String getPictureUrlB() {
                    return pictureUrlB;
                }

                public void setPictureUrlB(String pictureUrlB) {
                    this.pictureUrlB = pictureUrlB;
                }

                public String getPictureUrlC() {
                    return pictureUrlC;
                }

                public void setPictureUrlC(String pictureUrlC) {
                    this.pictureUrlC = pictureUrlC;
                }

                public String getPictureUrlSa() {
                    return pictureUrlSa;
                }

                public void setPictureUrlSa(String pictureUrlSa) {
                    this.pictureUrlSa = pictureUrlSa;
                }

                public String getPictureUrlSb() {
                    return pictureUrlSb;
                }

                public void setPictureUrlSb(String pictureUrlSb) {
                    this.pictureUrlSb = pictureUrlSb;
                }

                public String getPictureUrlSc() {
                    return pictureUrlSc;
                }

                public void setPictureUrlSc(String pictureUrlSc) {
                    this.pictureUrlSc = pictureUrlSc;
                }

                public String getQq() {
                    return qq;
                }

                public void setQq(String qq) {
                    this.qq = qq;
                }

                public Object getSafemobile() {
                    return safemobile;
                }

                public void setSafemobile(Object safemobile) {
                    this.safemobile = safemobile;
                }

                public String getSalesman() {
                    return salesman;
                }

                public void setSalesman(String salesman) {
                    this.salesman = salesman;
                }

                public String getSellRetail() {
                    return sellRetail;
                }

                public void setSellRetail(String sellRetail) {
                    this.sellRetail = sellRetail;
                }

                public String getShopName() {
                    return shopName;
                }

                public void setShopName(String shopName) {
                    this.shopName = shopName;
                }

                public String getShopUrlId() {
                    return shopUrlId;
                }

                public void setShopUrlId(String shopUrlId) {
                    this.shopUrlId = shopUrlId;
                }

                public int getShopVersion() {
                    return shopVersion;
                }

                public void setShopVersion(int shopVersion) {
                    this.shopVersion = shopVersion;
                }

                public String getShop3dediturl() {
                    return shop3dediturl;
                }

                public void setShop3dediturl(String shop3dediturl) {
                    this.shop3dediturl = shop3dediturl;
                }

                public String getShop3dpassword() {
                    return shop3dpassword;
                }

                public void setShop3dpassword(String shop3dpassword) {
                    this.shop3dpassword = shop3dpassword;
                }

                public String getShop3durl() {
                    return shop3durl;
                }

                public void setShop3durl(String shop3durl) {
                    this.shop3durl = shop3durl;
                }

                public String getSignstatus() {
                    return signstatus;
                }

                public void setSignstatus(String signstatus) {
                    this.signstatus = signstatus;
                }

                public String getSlogan() {
                    return slogan;
                }

                public void setSlogan(String slogan) {
                    this.slogan = slogan;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public Object getSupplierId() {
                    return supplierId;
                }

                public void setSupplierId(Object supplierId) {
                    this.supplierId = supplierId;
                }

                public String getTelephone() {
                    return telephone;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }

                public String getTelephoneServiceFlag() {
                    return telephoneServiceFlag;
                }

                public void setTelephoneServiceFlag(String telephoneServiceFlag) {
                    this.telephoneServiceFlag = telephoneServiceFlag;
                }

                public Object getTranslateId() {
                    return translateId;
                }

                public void setTranslateId(Object translateId) {
                    this.translateId = translateId;
                }

                public String getTranslatestatus() {
                    return translatestatus;
                }

                public void setTranslatestatus(String translatestatus) {
                    this.translatestatus = translatestatus;
                }

                public long getUpdateTime() {
                    return updateTime;
                }

                public void setUpdateTime(long updateTime) {
                    this.updateTime = updateTime;
                }

                public String getUpdateUser() {
                    return updateUser;
                }

                public void setUpdateUser(String updateUser) {
                    this.updateUser = updateUser;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                /**
                 * Reads the camel-cased boothOwners field, not boothowners; the two getters differ
                 * only in letter case and return different fields.
                 */
                public String getBoothOwners() {
                    return boothOwners;
                }

                public void setBoothOwners(String boothOwners) {
                    this.boothOwners = boothOwners;
                }

                public String getWeixin() {
                    return weixin;
                }

                public void setWeixin(String weixin) {
                    this.weixin = weixin;
                }

                public String getWeixinCodeUrl() {
                    return weixinCodeUrl;
                }

                public void setWeixinCodeUrl(String weixinCodeUrl) {
                    this.weixinCodeUrl = weixinCodeUrl;
                }

                public String getWeixinName() {
                    return weixinName;
                }

                public void setWeixinName(String weixinName) {
                    this.weixinName = weixinName;
                }

                public Object getProductCount() {
                    return productCount;
                }

                public void setProductCount(Object productCount) {
                    this.productCount = productCount;
                }

                public String getVideourl() {
                    return videourl;
                }

                public void setVideourl(String videourl) {
                    this.videourl = videourl;
                }

                /**
                 * Returns the raw Object as stored; callers cast it themselves after an instanceof
                 * check.
                 */
                public Object getSubmarket() {
                    return submarket;
                }

                public void setSubmarket(Object submarket) {
                    this.submarket = submarket;
                }

                public String getFacebook() {
                    return facebook;
                }

                public void setFacebook(String facebook) {
                    this.facebook = facebook;
                }

                public String getFactoryAddress() {
                    return factoryAddress;
                }

                public void setFactoryAddress(String factoryAddress) {
                    this.factoryAddress = factoryAddress;
                }

                public int getAutoInterest() {
                    return autoInterest;
                }

                public void setAutoInterest(int autoInterest) {
                    this.autoInterest = autoInterest;
                }

                public String getShopImageUrl() {
                    return shopImageUrl;
                }

                public void setShopImageUrl(String shopImageUrl) {
                    this.shopImageUrl = shopImageUrl;
                }

                public String getMarketInfo() {
                    return marketInfo;
                }

                public void setMarketInfo(String marketInfo) {
                    this.marketInfo = marketInfo;
                }

                /**
                 * Returns the stored int as is, with no range check; any value passed to
                 * setStarCredit, negatives included, comes back unchanged.
                 */
                public int getStarCredit() {
                    return starCredit;
                }

                public void setStarCredit(int starCredit) {
                    this.starCredit = starCredit;
                }

                public String getVideoFaceUrl() {
                    return videoFaceUrl;
                }

                public void setVideoFaceUrl(String videoFaceUrl) {
                    this.videoFaceUrl = videoFaceUrl;
                }

                /**
                 * Last accessor pair in the tree, and a plain one like the rest: no side effects,
                 * so the order in which the setters are called never changes what the getters
                 * return.
                 */
                public int getInvoiceFlag() {
                    return invoiceFlag;
                }

                public void setInvoiceFlag(int invoiceFlag) {
                    this.invoiceFlag = invoiceFlag;
                }
            }
        }
    }
}
