/*
 * Holds one search response as plain data: product entries, shop entries with nested shop and
 * transaction records, advertised shops with their product previews, three kinds of filter
 * entries, and the search parameters. Most accessors read or write a field directly. Five list
 * getters create and keep an empty ArrayList on first read. Several product getters replace a null
 * or invalid value with a default and write it back into the field, so the first read changes what
 * later reads see. Only the advertised-shop class computes a value: getMarketinfo joins market,
 * door, floor, street and booth fields into one location string.
 */
package com.jallatix.newserach.model;

import android.text.TextUtils;

import com.jallatix.express.models.MarketType;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

/**
 * Root object that owns every nested record; nested classes are static, so each one can also be
 * built and filled on its own without a GoodsBean instance.
 */
public class GoodsBean {

    /**
     * Both counters are plain ints that stay 0 until their setters run; no code here derives them
     * from the sizes of the lists below.
     */
    private int shopfound;
    private int numfound;
    /**
     * Filter entries whose counts are strings; getCa creates this list when it is null.
     */
    private List<CaBean> ca;
    private String isproduct;
    /**
     * May stay null; getSearchPara returns it as stored and has no fallback.
     */
    private SearchParaBean searchPara;
    /**
     * The one top-level list whose getter does no lazy creation, so getPrslist can return null.
     */
    private List<PrslistBean> prslist;
    /**
     * Filled lazily by getCategoryList, getSubMarketList and getShoplist, which replace null with
     * an empty list and keep it.
     */
    private List<CategoryListBean> categoryList;
    private List<SubMarketListBean> subMarketList;
    private List<ShoplistBean> shoplist;

    /**
     * Advertised shops, each carrying its own preview list in srplist; getAdShopTreoughTrainList
     * fills in an empty list when this is null.
     */
    private List<AdShopTreoughTrainListBean> adShopTreoughTrainList;

    /**
     * Stores the new list in the field before returning it, so items a caller adds to the returned
     * list stay in this bean. Two reads with nothing set in between return the same instance.
     */
    public List<CaBean> getCa() {
        if (ca == null) {
            ca = new ArrayList<>();
        }
        return ca;
    }

    /**
     * Passing null is allowed; the next getCa then creates a fresh empty list in its place.
     */
    public void setCa(List<CaBean> ca) {
        this.ca = ca;
    }

    /**
     * No default is created here; callers must handle a null result when no parameters were set.
     */
    public SearchParaBean getSearchPara() {
        return searchPara;
    }

    public void setSearchPara(SearchParaBean searchPara) {
        this.searchPara = searchPara;
    }

    /**
     * Same lazy pattern as getCa: a null field becomes an empty ArrayList that is kept, so the
     * result is never null.
     */
    public List<AdShopTreoughTrainListBean> getAdShopTreoughTrainList() {
        if (adShopTreoughTrainList == null) {
            adShopTreoughTrainList = new ArrayList<>();
        }
        return adShopTreoughTrainList;
    }

    /**
     * The list is stored as given, so later changes the caller makes to it show up through the
     * getter.
     */
    public void setAdShopTreoughTrainList(List<AdShopTreoughTrainListBean> adShopTreoughTrainList) {
        this.adShopTreoughTrainList = adShopTreoughTrainList;
    }

    /**
     * Filter entry with a selection flag. productNums is a String here, while CategoryListBean and
     * SubMarketListBean keep it as an int.
     */
    public static class CaBean {
        /**
         * Defaults to false; only setCheck changes it.
         */
        private boolean check;
        private String category;
        private String productNums;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getProductNums() {
            return productNums;
        }

        public void setProductNums(String productNums) {
            this.productNums = productNums;
        }
    }

    /**
     * Carries the parameters of a search. Object-typed fields hold whatever value was assigned and
     * callers must cast them; the primitive fields default to 0 or false.
     */
    public static class SearchParaBean {

        /**
         * q and encodeQ are separate fields; no code here derives one from the other.
         */
        private String q;
        /**
         * These Object fields have no declared type, so their getters return Object and the reader
         * must know or check the actual type.
         */
        private Object m;
        private Object f;
        private Object s;
        private Object ss;
        private Object r;
        /**
         * Both ints default to 0 and are stored without a range check, so 0 or a negative value is
         * kept as given.
         */
        private int cpage;
        private int pageSize;
        private String st;
        private Object stp;
        private Object edp;
        private Object whichpage;
        private Object blh_year;
        private Object plistcachedkey;
        private Object shopAdIds;
        private Object productAdIds;
        private Object freight;
        private Object is3d;
        private Object waimao;
        private Object keywordId;
        /**
         * An int code, unlike marketCode in AdShopTreoughTrainListBean, which is held as Object.
         */
        private int marketCode;
        private Object isProductBestGoods;
        private Object sellRetail;
        private Object category;
        /**
         * These boolean flags are independent: setting one does not clear the others.
         */
        private boolean filterSearch;
        private boolean boLangHui;
        private boolean qiye;
        /**
         * Stored as given; no encoding happens in this class.
         */
        private String encodeQ;
        private boolean ju;
        private boolean yijiagou;
        private boolean guoJiGou;
        private boolean ywgou;

        /**
         * Returns the raw q field, which may be null.
         */
        public String getQ() {
            return q;
        }

        public void setQ(String q) {
            this.q = q;
        }

        public Object getM() {
            return m;
        }

        public void setM(Object m) {
            this.m = m;
        }

        public Object getF() {
            return f;
        }

        public void setF(Object f) {
            this.f = f;
        }

        public Object getS() {
            return s;
        }

        public void setS(Object s) {
            this.s = s;
        }

        public Object getSs() {
            return ss;
        }

        public void setSs(Object ss) {
            this.ss = ss;
        }

        public Object getR() {
            return r;
        }

        public void setR(Object r) {
            this.r = r;
        }

        public int getCpage() {
            return cpage;
        }

        /**
         * Stores the value without checking it against pageSize or any lower bound.
         */
        public void setCpage(int cpage) {
            this.cpage = cpage;
        }

        public int getPageSize() {
            return pageSize;
        }

        /**
         * No validation; 0 is kept as given.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getSt() {
            return st;
        }

        public void setSt(String st) {
            this.st = st;
        }

        public Object getStp() {
            return stp;
        }

        public void setStp(Object stp) {
            this.stp = stp;
        }

        public Object getEdp() {
            return edp;
        }

        public void setEdp(Object edp) {
            this.edp = edp;
        }

        public Object getWhichpage() {
            return whichpage;
        }

        public void setWhichpage(Object whichpage) {
            this.whichpage = whichpage;
        }

        public Object getBlh_year() {
            return blh_year;
        }

        public void setBlh_year(Object blh_year) {
            this.blh_year = blh_year;
        }

        public Object getPlistcachedkey() {
            return plistcachedkey;
        }

        public void setPlistcachedkey(Object plistcachedkey) {
            this.plistcachedkey = plistcachedkey;
        }

        public Object getShopAdIds() {
            return shopAdIds;
        }

        public void setShopAdIds(Object shopAdIds) {
            this.shopAdIds = shopAdIds;
        }

        public Object getProductAdIds() {
            return productAdIds;
        }

        public void setProductAdIds(Object productAdIds) {
            this.productAdIds = productAdIds;
        }

        public Object getFreight() {
            return freight;
        }

        public void setFreight(Object freight) {
            this.freight = freight;
        }

        public Object getIs3d() {
            return is3d;
        }

        public void setIs3d(Object is3d) {
            this.is3d = is3d;
        }

        public Object getWaimao() {
            return waimao;
        }

        public void setWaimao(Object waimao) {
            this.waimao = waimao;
        }

        public Object getKeywordId() {
            return keywordId;
        }

        public void setKeywordId(Object keywordId) {
            this.keywordId = keywordId;
        }

        public int getMarketCode() {
            return marketCode;
        }

        /**
         * Plain int store; no lookup against MarketType happens here.
         */
        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        public Object getIsProductBestGoods() {
            return isProductBestGoods;
        }

        public void setIsProductBestGoods(Object isProductBestGoods) {
            this.isProductBestGoods = isProductBestGoods;
        }

        public Object getSellRetail() {
            return sellRetail;
        }

        public void setSellRetail(Object sellRetail) {
            this.sellRetail = sellRetail;
        }

        public Object getCategory() {
            return category;
        }

        public void setCategory(Object category) {
            this.category = category;
        }

        /**
         * Defaults to false until setFilterSearch(true) is called.
         */
        public boolean isFilterSearch() {
            return filterSearch;
        }

        public void setFilterSearch(boolean filterSearch) {
            this.filterSearch = filterSearch;
        }

        public boolean isBoLangHui() {
            return boLangHui;
        }

        public void setBoLangHui(boolean boLangHui) {
            this.boLangHui = boLangHui;
        }

        public boolean isQiye() {
            return qiye;
        }

        public void setQiye(boolean qiye) {
            this.qiye = qiye;
        }

        public String getEncodeQ() {
            return encodeQ;
        }

        public void setEncodeQ(String encodeQ) {
            this.encodeQ = encodeQ;
        }

        public boolean isJu() {
            return ju;
        }

        public void setJu(boolean ju) {
            this.ju = ju;
        }

        public boolean isYijiagou() {
            return yijiagou;
        }

        public void setYijiagou(boolean yijiagou) {
            this.yijiagou = yijiagou;
        }

        public boolean isGuoJiGou() {
            return guoJiGou;
        }

        public void setGuoJiGou(boolean guoJiGou) {
            this.guoJiGou = guoJiGou;
        }

        public boolean isYwgou() {
            return ywgou;
        }

        public void setYwgou(boolean ywgou) {
            this.ywgou = ywgou;
        }
    }

    /**
     * One product entry. Some getters normalize null or invalid fields and write the result back,
     * so reading a field can change its stored value; fields without that logic return null when
     * unset.
     */
    public static class PrslistBean {

        /**
         * check, animation, checked and select are four separate flags; no code ties them
         * together.
         */
        private boolean check;
        private boolean animation;
        private String id;
        private String shopId;
        private String sellType;
        private String title;
        private String picture1;
        private String picture2;
        private String introduction;
        private String metric;
        private String userId;
        /**
         * createTime, updateTime and updtime are three separate long fields, each 0 until set.
         */
        private long createTime;
        private long updateTime;
        private String productMode;
        private String innertype;
        private Object stick;
        private String sellPrice;
        private String priceType;
        private String shopName;
        private String mainProduct;
        private String contacter;
        private String submarket;
        private String boothNo;
        private String subfloor;
        private String subindustry;
        private String telephone;
        private String mobile;
        private int credit;
        private String longitude;
        private String latitude;
        /**
         * gLongitude and gLatitude each have two accessor pairs (getgX/getGX and setgX/setGX) that
         * read and write the same field.
         */
        private String gLongitude;
        private String gLatitude;
        private String shopUrlId;
        private String marketDoor;
        private String marketStreet;
        private String marketinfo;
        private String boothModel;
        private String startNum;
        private String isAdWord;
        /**
         * en is a plain boolean; no method here sets it from another field.
         */
        private boolean en;
        private long updtime;
        private String facePrice;
        private String saleNumber;
        private boolean goodLabel;
        private boolean checked;
        private String onlineOrderFlag;
        private boolean living;
        /**
         * The field isAd is reached through isAd() and setAd(); there is no getIsAd or setIsAd.
         */
        private boolean isAd;
        /**
         * sellCounts is a long, while saleNumber is a String; nothing here converts between them.
         */
        private long sellCounts;
        /**
         * Normalized by getVipPrice; the raw value stays in place until the first read.
         */
        private String vipPrice;
        private String deliveryPromise;
        /**
         * Defaults to false; only setSelect changes it.
         */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getFacePrice() {
            return facePrice;
        }

        public void setFacePrice(String facePrice) {
            this.facePrice = facePrice;
        }

        public String getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(String saleNumber) {
            this.saleNumber = saleNumber;
        }

        public boolean isGoodLabel() {
            return goodLabel;
        }

        public void setGoodLabel(boolean goodLabel) {
            this.goodLabel = goodLabel;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getOnlineOrderFlag() {
            return onlineOrderFlag;
        }

        public void setOnlineOrderFlag(String onlineOrderFlag) {
            this.onlineOrderFlag = onlineOrderFlag;
        }

        public boolean isLiving() {
            return living;
        }

        public void setLiving(boolean living) {
            this.living = living;
        }

        public boolean isAd() {
            return isAd;
        }

        /**
         * Assigns without "this." because the parameter ad does not shadow the field isAd.
         */
        public void setAd(boolean ad) {
            isAd = ad;
        }

        public long getSellCounts() {
            return sellCounts;
        }

        public void setSellCounts(long sellCounts) {
            this.sellCounts = sellCounts;
        }

        /**
         * Any value that MyString.isNumeric rejects is overwritten with "0" in the field, so the
         * check runs only until the value is valid. For example, after setVipPrice("abc") this
         * returns "0", and every later read also sees "0".
         */
        public String getVipPrice() {
            if (!MyString.isNumeric(vipPrice)) {
                vipPrice = "0";
            }
            return vipPrice;
        }

        /**
         * Stores the raw value; validation happens only on the next getVipPrice.
         */
        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        /**
         * Turns null into "" and keeps it, so callers can use string methods on the result without
         * a null check.
         */
        public String getDeliveryPromise() {
            if (deliveryPromise == null) {
                deliveryPromise = "";
            }
            return deliveryPromise;
        }

        /**
         * Setting null is allowed; the next read turns it back into "".
         */
        public void setDeliveryPromise(String deliveryPromise) {
            this.deliveryPromise = deliveryPromise;
        }

        /**
         * Same field as getGLongitude below; both names return gLongitude.
         */
        public String getgLongitude() {
            return gLongitude;
        }

        public void setgLongitude(String gLongitude) {
            this.gLongitude = gLongitude;
        }

        /**
         * Same field as getGLatitude; either getter can be used.
         */
        public String getgLatitude() {
            return gLatitude;
        }

        public void setgLatitude(String gLatitude) {
            this.gLatitude = gLatitude;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isAnimation() {
            return animation;
        }

        public void setAnimation(boolean animation) {
            this.animation = animation;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        /**
         * Null becomes "" and is written back. An empty value set on purpose is returned
         * unchanged.
         */
        public String getSellType() {
            if (sellType == null) {
                sellType = "";
            }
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

        /**
         * Falls back to picture2 when picture1 is null or empty, and stores that fallback in
         * picture1. If picture2 is also null, the result is null. Once filled, a later setPicture2
         * no longer affects this getter.
         */
        public String getPicture1() {
            if (picture1 == null || picture1.length() == 0) {
                picture1 = getPicture2();
            }
            return picture1;
        }

        /**
         * Setting null or "" re-enables the fallback to picture2 on the next read.
         */
        public void setPicture1(String picture1) {
            this.picture1 = picture1;
        }

        /**
         * No fallback here; returns the field as stored.
         */
        public String getPicture2() {
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        /**
         * Null becomes "" and is kept, so the result can be joined to a price or count without a
         * null check.
         */
        public String getMetric() {
            if (metric == null) {
                metric = "";
            }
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

        /**
         * Same null-to-"" write-back as getSellType.
         */
        public String getProductMode() {
            if (productMode == null) {
                productMode = "";
            }
            return productMode;
        }

        public void setProductMode(String productMode) {
            this.productMode = productMode;
        }

        public String getInnertype() {
            return innertype;
        }

        public void setInnertype(String innertype) {
            this.innertype = innertype;
        }

        public Object getStick() {
            return stick;
        }

        public void setStick(Object stick) {
            this.stick = stick;
        }

        /**
         * Only null is replaced, with "0". Unlike getVipPrice, a non-numeric string such as "abc"
         * is returned unchanged, so callers that parse the result must handle that case.
         */
        public String getSellPrice() {
            if (sellPrice == null) {
                sellPrice = "0";
            }
            return sellPrice;
        }

        public void setSellPrice(String sellPrice) {
            this.sellPrice = sellPrice;
        }

        public String getPriceType() {
            return priceType;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        /**
         * Null becomes "" and is written back.
         */
        public String getShopName() {
            if (shopName == null) {
                shopName = "";
            }
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getSubmarket() {
            return submarket;
        }

        public void setSubmarket(String submarket) {
            this.submarket = submarket;
        }

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }

        public String getSubfloor() {
            return subfloor;
        }

        public void setSubfloor(String subfloor) {
            this.subfloor = subfloor;
        }

        public String getSubindustry() {
            return subindustry;
        }

        public void setSubindustry(String subindustry) {
            this.subindustry = subindustry;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getCredit() {
            return credit;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        /**
         * Reads the same field as getgLongitude; either name works.
         */
        public String getGLongitude() {
            return gLongitude;
        }

        public void setGLongitude(String gLongitude) {
            this.gLongitude = gLongitude;
        }

        public String getGLatitude() {
            return gLatitude;
        }

        /**
         * Writes the same field as setgLatitude.
         */
        public void setGLatitude(String gLatitude) {
            this.gLatitude = gLatitude;
        }

        public String getShopUrlId() {
            return shopUrlId;
        }

        public void setShopUrlId(String shopUrlId) {
            this.shopUrlId = shopUrlId;
        }

        public String getMarketDoor() {
            return marketDoor;
        }

        public void setMarketDoor(String marketDoor) {
            this.marketDoor = marketDoor;
        }

        public String getMarketStreet() {
            return marketStreet;
        }

        public void setMarketStreet(String marketStreet) {
            this.marketStreet = marketStreet;
        }

        /**
         * A stored value with no computation, unlike the computed getMarketinfo in
         * AdShopTreoughTrainListBean.
         */
        public String getMarketinfo() {
            return marketinfo;
        }

        public void setMarketinfo(String marketinfo) {
            this.marketinfo = marketinfo;
        }

        public String getBoothModel() {
            return boothModel;
        }

        public void setBoothModel(String boothModel) {
            this.boothModel = boothModel;
        }

        /**
         * Null becomes "" and is kept; the value stays a String and is not parsed.
         */
        public String getStartNum() {
            if (startNum == null) {
                startNum = "";
            }
            return startNum;
        }

        public void setStartNum(String startNum) {
            this.startNum = startNum;
        }

        public String getIsAdWord() {
            return isAdWord;
        }

        public void setIsAdWord(String isAdWord) {
            this.isAdWord = isAdWord;
        }

        public boolean isEn() {
            return en;
        }

        public void setEn(boolean en) {
            this.en = en;
        }

        /**
         * Separate from updateTime; nothing syncs the two.
         */
        public long getUpdtime() {
            return updtime;
        }

        public void setUpdtime(long updtime) {
            this.updtime = updtime;
        }
    }

    /**
     * Filter entry whose productNums is an int, so it defaults to 0 rather than null.
     */
    public static class CategoryListBean {
        private boolean check;
        private String category;
        private int productNums;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public int getProductNums() {
            return productNums;
        }

        public void setProductNums(int productNums) {
            this.productNums = productNums;
        }
    }

    /**
     * Filter entry for a sub-market. It keeps both a code string (subMarket) and a display name
     * (marketName); nothing here fills one from the other.
     */
    public static class SubMarketListBean {
        private boolean check;
        private String subMarket;
        private int productNums;
        private String marketName;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }

        public int getProductNums() {
            return productNums;
        }

        public void setProductNums(int productNums) {
            this.productNums = productNums;
        }

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }
    }


    /**
     * Returns the stored count; it is not computed from getShoplist().size().
     */
    public int getShopfound() {
        return shopfound;
    }

    public void setShopfound(int shopfound) {
        this.shopfound = shopfound;
    }

    public int getNumfound() {
        return numfound;
    }

    public void setNumfound(int numfound) {
        this.numfound = numfound;
    }

    /**
     * No lazy creation: returns null until setPrslist is called with a list.
     */
    public List<PrslistBean> getPrslist() {
        return prslist;
    }

    public void setPrslist(List<PrslistBean> prslist) {
        this.prslist = prslist;
    }

    public String getIsproduct() {
        return isproduct;
    }

    public void setIsproduct(String isproduct) {
        this.isproduct = isproduct;
    }

    /**
     * Creates and stores an empty list when null, so adding items to the result changes this bean.
     */
    public List<CategoryListBean> getCategoryList() {
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        return categoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Same lazy pattern: the result is never null and is the list held by this bean.
     */
    public List<SubMarketListBean> getSubMarketList() {
        if (subMarketList == null) {
            subMarketList = new ArrayList<>();
        }
        return subMarketList;
    }

    public void setSubMarketList(List<SubMarketListBean> subMarketList) {
        this.subMarketList = subMarketList;
    }

    /**
     * One shop entry in shoplist. It wraps a SearchShopBoBean with the shop fields and a
     * TransactionCountsBoBean with counts; either may be null.
     */
    public static class ShoplistBean {

        private Object indexid;
        private SearchShopBoBean searchShopBo;
        /**
         * Held as Object with no typed structure, so it must be cast before use.
         */
        private Object searchQiyeBo;
        private Object ordernum;
        /**
         * The field isAdv is reached through isIsAdv and setIsAdv, not through isAdv().
         */
        private boolean isAdv;
        private TransactionCountsBoBean transactionCountsBo;

        public Object getIndexid() {
            return indexid;
        }

        public void setIndexid(Object indexid) {
            this.indexid = indexid;
        }

        public SearchShopBoBean getSearchShopBo() {
            return searchShopBo;
        }

        public void setSearchShopBo(SearchShopBoBean searchShopBo) {
            this.searchShopBo = searchShopBo;
        }

        public Object getSearchQiyeBo() {
            return searchQiyeBo;
        }

        public void setSearchQiyeBo(Object searchQiyeBo) {
            this.searchQiyeBo = searchQiyeBo;
        }

        public Object getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(Object ordernum) {
            this.ordernum = ordernum;
        }

        public boolean isIsAdv() {
            return isAdv;
        }

        public void setIsAdv(boolean isAdv) {
            this.isAdv = isAdv;
        }

        /**
         * May return null; no default record is created.
         */
        public TransactionCountsBoBean getTransactionCountsBo() {
            return transactionCountsBo;
        }

        public void setTransactionCountsBo(TransactionCountsBoBean transactionCountsBo) {
            this.transactionCountsBo = transactionCountsBo;
        }

        /**
         * Transaction record for a shop. sellCount is an int and defaults to 0.
         */
        public static class TransactionCountsBoBean {

            private String id;
            private String userId;
            private int sellCount;
            private String originFlag;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * The getter's declared type is Object although the field is a String, so callers need
             * a cast or toString to get a String back.
             */
            public Object getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getSellCount() {
                return sellCount;
            }

            public void setSellCount(int sellCount) {
                this.sellCount = sellCount;
            }

            /**
             * Also declared as Object over a String field; setOriginFlag accepts only String.
             */
            public Object getOriginFlag() {
                return originFlag;
            }

            public void setOriginFlag(String originFlag) {
                this.originFlag = originFlag;
            }
        }

        /**
         * Shop details inside a ShoplistBean. Here marketCode and subFloor are ints, while
         * AdShopTreoughTrainListBean keeps marketCode as Object and subFloor as a String.
         */
        public static class SearchShopBoBean {

            private String shopId;
            private String userId;
            private String shopName;
            private String mainProduct;
            private String introduction;
            private long createTime;
            private long updateTime;
            private Object boothIds;
            private int marketCode;
            private int integrityFraction;
            private int credit;
            private String subMarket;
            /**
             * An int, so an unset floor reads as 0 rather than null.
             */
            private int subFloor;
            private String subIndustry;
            private String boothNo;
            private String pictureUrlSa;
            private String pictureUrlA;
            private String passwd3d;
            private String contacter;
            private String telephone;
            private String mobile;
            private String shopUrlId;
            private String marketDoor;
            private String marketStreet;
            private String boothModel;
            private String boothmodelAB;
            private String longitude;
            private String latitude;
            private String slogan;
            private String factoryAddress;
            /**
             * Lowercase glatitude and glongitude, each with one accessor pair, unlike the double
             * pairs in PrslistBean.
             */
            private String glatitude;
            private String glongitude;

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getMainProduct() {
                return mainProduct;
            }

            public void setMainProduct(String mainProduct) {
                this.mainProduct = mainProduct;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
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

            public Object getBoothIds() {
                return boothIds;
            }

            public void setBoothIds(Object boothIds) {
                this.boothIds = boothIds;
            }

            public int getMarketCode() {
                return marketCode;
            }

            public void setMarketCode(int marketCode) {
                this.marketCode = marketCode;
            }

            public int getIntegrityFraction() {
                return integrityFraction;
            }

            public void setIntegrityFraction(int integrityFraction) {
                this.integrityFraction = integrityFraction;
            }

            public int getCredit() {
                return credit;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public String getSubMarket() {
                return subMarket;
            }

            public void setSubMarket(String subMarket) {
                this.subMarket = subMarket;
            }

            public int getSubFloor() {
                return subFloor;
            }

            public void setSubFloor(int subFloor) {
                this.subFloor = subFloor;
            }

            public String getSubIndustry() {
                return subIndustry;
            }

            public void setSubIndustry(String subIndustry) {
                this.subIndustry = subIndustry;
            }

            public String getBoothNo() {
                return boothNo;
            }

            public void setBoothNo(String boothNo) {
                this.boothNo = boothNo;
            }

            public String getPictureUrlSa() {
                return pictureUrlSa;
            }

            public void setPictureUrlSa(String pictureUrlSa) {
                this.pictureUrlSa = pictureUrlSa;
            }

            public String getPictureUrlA() {
                return pictureUrlA;
            }

            public void setPictureUrlA(String pictureUrlA) {
                this.pictureUrlA = pictureUrlA;
            }

            public String getPasswd3d() {
                return passwd3d;
            }

            public void setPasswd3d(String passwd3d) {
                this.passwd3d = passwd3d;
            }

            public String getContacter() {
                return contacter;
            }

            public void setContacter(String contacter) {
                this.contacter = contacter;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getShopUrlId() {
                return shopUrlId;
            }

            public void setShopUrlId(String shopUrlId) {
                this.shopUrlId = shopUrlId;
            }

            public String getMarketDoor() {
                return marketDoor;
            }

            public void setMarketDoor(String marketDoor) {
                this.marketDoor = marketDoor;
            }

            public String getMarketStreet() {
                return marketStreet;
            }

            public void setMarketStreet(String marketStreet) {
                this.marketStreet = marketStreet;
            }

            public String getBoothModel() {
                return boothModel;
            }

            public void setBoothModel(String boothModel) {
                this.boothModel = boothModel;
            }

            public String getBoothmodelAB() {
                return boothmodelAB;
            }

            public void setBoothmodelAB(String boothmodelAB) {
                this.boothmodelAB = boothmodelAB;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getSlogan() {
                return slogan;
            }

            public void setSlogan(String slogan) {
                this.slogan = slogan;
            }

            public String getFactoryAddress() {
                return factoryAddress;
            }

            public void setFactoryAddress(String factoryAddress) {
                this.factoryAddress = factoryAddress;
            }

            public String getGlatitude() {
                return glatitude;
            }

            public void setGlatitude(String glatitude) {
                this.glatitude = glatitude;
            }

            public String getGlongitude() {
                return glongitude;
            }

            public void setGlongitude(String glongitude) {
                this.glongitude = glongitude;
            }
        }
    }

    /**
     * Same lazy pattern as the other list getters: an empty list is created, stored and returned.
     */
    public List<ShoplistBean> getShoplist() {
        if (shoplist == null) {
            shoplist = new ArrayList<>();
        }
        return shoplist;
    }

    public void setShoplist(List<ShoplistBean> shoplist) {
        this.shoplist = shoplist;
    }


    /**
     * Advertised shop with its own list of product previews. This is the only class here that
     * computes a value, in getMarketinfo.
     */
    public static class AdShopTreoughTrainListBean {

        private String shopId;
        private String userId;
        private String shopName;
        private String mainProduct;
        private String introduction;
        private long createTime;
        private long updateTime;
        /**
         * A String read by getMarketinfo; when it is non-empty it is used in place of boothNo.
         */
        private String boothIds;
        /**
         * Held as Object and not used by getMarketinfo, which reads subMarket instead.
         */
        private Object marketCode;
        private int integrityFraction;
        private int credit;
        /**
         * Must parse as an integer when non-null, because getMarketinfo passes it through
         * Integer.valueOf.
         */
        private String subMarket;
        /**
         * A String here; getMarketinfo skips it when it is null or exactly "0".
         */
        private String subFloor;
        private String subIndustry;
        private String boothNo;
        private String pictureUrlSa;
        private String pictureUrlA;
        private Object passwd3d;
        private String contacter;
        private String telephone;
        private String mobile;
        private String shopUrlId;
        private String marketDoor;
        private String marketStreet;
        private String boothModel;
        private String boothmodelAB;
        /**
         * These coordinate fields are Object, unlike the String coordinates in the other shop
         * classes.
         */
        private Object longitude;
        private Object latitude;
        private String slogan;
        private String factoryAddress;
        private Object glatitude;
        private Object glongitude;
        /**
         * No lazy creation; getSrplist returns null until a list is set.
         */
        private List<SrplistBean> srplist;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getMainProduct() {
            return mainProduct;
        }

        public void setMainProduct(String mainProduct) {
            this.mainProduct = mainProduct;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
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

        public String getBoothIds() {
            return boothIds;
        }

        public void setBoothIds(String boothIds) {
            this.boothIds = boothIds;
        }

        public Object getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(Object marketCode) {
            this.marketCode = marketCode;
        }

        public int getIntegrityFraction() {
            return integrityFraction;
        }

        public void setIntegrityFraction(int integrityFraction) {
            this.integrityFraction = integrityFraction;
        }

        public int getCredit() {
            return credit;
        }

        public void setCredit(int credit) {
            this.credit = credit;
        }

        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }

        public String getSubFloor() {
            return subFloor;
        }

        public void setSubFloor(String subFloor) {
            this.subFloor = subFloor;
        }

        public String getSubIndustry() {
            return subIndustry;
        }

        public void setSubIndustry(String subIndustry) {
            this.subIndustry = subIndustry;
        }

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }

        public String getPictureUrlSa() {
            return pictureUrlSa;
        }

        public void setPictureUrlSa(String pictureUrlSa) {
            this.pictureUrlSa = pictureUrlSa;
        }

        public String getPictureUrlA() {
            return pictureUrlA;
        }

        public void setPictureUrlA(String pictureUrlA) {
            this.pictureUrlA = pictureUrlA;
        }

        public Object getPasswd3d() {
            return passwd3d;
        }

        public void setPasswd3d(Object passwd3d) {
            this.passwd3d = passwd3d;
        }

        public String getContacter() {
            return contacter;
        }

        public void setContacter(String contacter) {
            this.contacter = contacter;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getShopUrlId() {
            return shopUrlId;
        }

        public void setShopUrlId(String shopUrlId) {
            this.shopUrlId = shopUrlId;
        }

        public String getMarketDoor() {
            return marketDoor;
        }

        public void setMarketDoor(String marketDoor) {
            this.marketDoor = marketDoor;
        }

        public String getMarketStreet() {
            return marketStreet;
        }

        public void setMarketStreet(String marketStreet) {
            this.marketStreet = marketStreet;
        }

        public String getBoothModel() {
            return boothModel;
        }

        public void setBoothModel(String boothModel) {
            this.boothModel = boothModel;
        }

        public String getBoothmodelAB() {
            return boothmodelAB;
        }

        public void setBoothmodelAB(String boothmodelAB) {
            this.boothmodelAB = boothmodelAB;
        }

        public Object getLongitude() {
            return longitude;
        }

        public void setLongitude(Object longitude) {
            this.longitude = longitude;
        }

        public Object getLatitude() {
            return latitude;
        }

        public void setLatitude(Object latitude) {
            this.latitude = latitude;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getFactoryAddress() {
            return factoryAddress;
        }

        public void setFactoryAddress(String factoryAddress) {
            this.factoryAddress = factoryAddress;
        }

        public Object getGlatitude() {
            return glatitude;
        }

        public void setGlatitude(Object glatitude) {
            this.glatitude = glatitude;
        }

        public Object getGlongitude() {
            return glongitude;
        }

        public void setGlongitude(Object glongitude) {
            this.glongitude = glongitude;
        }

        /**
         * Returns null when unset, unlike the top-level list getters.
         */
        public List<SrplistBean> getSrplist() {
            return srplist;
        }

        public void setSrplist(List<SrplistBean> srplist) {
            this.srplist = srplist;
        }

        /**
         * Preview of one product inside an advertised shop. Only id and picture1 are typed as
         * String; the other values are Object and must be cast.
         */
        public static class SrplistBean {

            private String id;
            private String picture1;
            /**
             * Held as Object, so price may arrive as a number or a string; callers must check its
             * type before formatting it.
             */
            private Object price;
            private Object title;
            private Object innerType;
            private Object likeNum;
            /**
             * A primitive, so it defaults to false rather than null.
             */
            private boolean like;
            private Object priceType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPicture1() {
                return picture1;
            }

            public void setPicture1(String picture1) {
                this.picture1 = picture1;
            }

            public Object getPrice() {
                return price;
            }

            public void setPrice(Object price) {
                this.price = price;
            }

            public Object getTitle() {
                return title;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public Object getInnerType() {
                return innerType;
            }

            public void setInnerType(Object innerType) {
                this.innerType = innerType;
            }

            public Object getLikeNum() {
                return likeNum;
            }

            public void setLikeNum(Object likeNum) {
                this.likeNum = likeNum;
            }

            public Object getPriceType() {
                return priceType;
            }

            public void setPriceType(Object priceType) {
                this.priceType = priceType;
            }

            public boolean isLike() {
                return like;
            }

            public void setLike(boolean like) {
                this.like = like;
            }
        }

        /**
         * Builds a location string on every call from the current field values, without caching
         * it. Pieces are appended in a fixed order: market name, door, floor, street, then booth.
         */
        public String getMarketinfo() {
            // A local buffer that is rebuilt on each call; the result is not stored in any field.
            StringBuffer marketinfo = new StringBuffer();
            // With a null subMarket, every step is skipped and the result is "", even if door,
            // floor or booth are set.
            if (getSubMarket() != null) {
                // Integer.valueOf throws NumberFormatException when subMarket is empty or not a
                // decimal integer, so such a value fails here before anything is returned.
                // MarketType.getName then turns the parsed code into the leading text.
                marketinfo.append(MarketType.getName(Integer.valueOf(getSubMarket())));
                // The door number gets one suffix character for the seven subMarket codes listed
                // below and another for all other codes.
                if (getMarketDoor() != null) {
                    // Compares by string equality, so a code written with extra characters or
                    // leading zeros falls to the else branch even if it parses to the same number.
                    if ("4603".equals(getSubMarket()) || "4604".equals(getSubMarket()) || "4605".equals(getSubMarket()) ||
                            getSubMarket().equals("4606") || "4607".equals(getSubMarket()) || "4608".equals(getSubMarket()) ||
                            getSubMarket().equals("4609")) {
                        marketinfo.append((getMarketDoor() + "栋"));
                    } else {
                        // For example, subMarket "4600" with marketDoor "3" appends "3" plus this
                        // branch's suffix, not the one above.
                        marketinfo.append((getMarketDoor() + "门"));
                    }
                }
                // The floor is appended only when it is non-null and not exactly "0"; a value like
                // "00" is still appended.
                if (getSubFloor() != null && !"0".equals(getSubFloor())) {
                    marketinfo.append((getSubFloor() + "楼"));
                }

                // The street is appended whenever it is non-null, even if it is empty, in which
                // case only the suffix appears.
                if (getMarketStreet() != null) {
                    marketinfo.append((getMarketStreet() + "街"));
                }
                // TextUtils.isEmpty treats both null and "" as empty, so boothNo is used only when
                // boothIds is missing or blank.
                if (!TextUtils.isEmpty(getBoothIds())) {
                    marketinfo.append(getBoothIds());
                } else {
                    // Reads the boothNo field directly rather than through getBoothNo, which
                    // returns the same value.
                    marketinfo.append(boothNo);
                }

            }
            // Example: subMarket "4605", marketDoor "2", subFloor "3", marketStreet null and
            // boothIds "A18" give MarketType's name for 4605, then "2" with the first door suffix,
            // "3" with the floor suffix, then "A18".
            return marketinfo.toString();
        }
    }
}
