/*
 * Holds one shop's detail data as mutable beans. The outer model carries counts, flags,
 * identifiers and two lists, and nests ShopdetailBean, which groups a ShopBean, a ShopboothBean
 * and a list of ProductUserSortBean entries. Most accessors pass a field straight through, with no
 * validation or locking. Some getters replace a null field with an empty string, an empty list, a
 * new object or another field's value, and store that replacement. So the first read changes the
 * object, and later reads return the stored value even if the source changes afterwards.
 */
package com.jallatix.shop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer model whose accessors are plain pass-throughs except getSrplist, the only one in this
 * class that changes state on read.
 */
public class ShopDetailModel implements Serializable{

    private String showroom;
    private boolean livelist;

    public String getShowroom() {
        return showroom;
    }

    public void setShowroom(String showroom) {
        this.showroom = showroom;
    }

    public boolean isLivelist() {
        return livelist;
    }

    public void setLivelist(boolean livelist) {
        this.livelist = livelist;
    }

    /**
     * The int and boolean fields below start at 0 or false when never set, so a zero count or
     * false flag cannot be told apart from a missing value.
     */
    private int totalshoprate;
    private String sid;
    private String loginId;
    private ShopdetailBean shopdetail;
    private int bbsId;
    private int reportCount;
    private int vipCount;
    private int productCount;
    private int videoCount;
    private int picCount;

    private boolean liveRight;

    private int rateCount;
    private boolean canshow;
    private int thanArea;
    private int thanDetail;
    private String LicenseImg;
    /**
     * JavaBeans introspection derives the property name hasChatRoom from
     * isHasChatRoom/setHasChatRoom, while the field itself is named isHasChatRoom. Code that maps
     * by field name and code that maps by accessor name therefore see different names; renaming
     * either side changes one of them.
     */
    private boolean isHasChatRoom;
    /**
     * Unlike srplist, this list has no lazy default, so its getter can return null.
     */
    private List<ShopLicenseImgListBean> shopLicenseImgList;

    private List<SrplistBean> srplist;



    public boolean isHasChatRoom() {
        return isHasChatRoom;
    }

    /**
     * Writes the isHasChatRoom field; the parameter name differs from the field, which is why no
     * this qualifier is needed.
     */
    public void setHasChatRoom(boolean hasChatRoom) {
        isHasChatRoom = hasChatRoom;
    }

    /**
     * Returns the stored reference as is, null included; callers must null-check before iterating,
     * unlike with getSrplist.
     */
    public List<ShopLicenseImgListBean> getShopLicenseImgList() {
        return shopLicenseImgList;
    }

    public void setShopLicenseImgList(List<ShopLicenseImgListBean> shopLicenseImgList) {
        this.shopLicenseImgList = shopLicenseImgList;
    }


    public int getVipCount() {
        return vipCount;
    }

    public void setVipCount(int vipCount) {
        this.vipCount = vipCount;
    }


    /**
     * A single image string, held apart from the per-entry values in shopLicenseImgList; nothing
     * in this class keeps the two in step.
     */
    public String getLicenseImg() {
        return LicenseImg;
    }

    /**
     * Assigns the capitalized LicenseImg field, so the lowercase parameter does not shadow it.
     */
    public void setLicenseImg(String licenseImg) {
        LicenseImg = licenseImg;
    }

    public int getProductCount() {
        return productCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }


    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }



    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public boolean isLiveRight() {
        return liveRight;
    }

    public void setLiveRight(boolean liveRight) {
        this.liveRight = liveRight;
    }

    /**
     * Never returns null. A null field is replaced by a new empty ArrayList that is stored, so
     * items added to the returned list stay in the model. After setSrplist(null), the next call
     * creates a fresh empty list.
     */
    public List<SrplistBean> getSrplist() {
        if(srplist==null){
            srplist= new ArrayList<>();
        }
        return srplist;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through getSrplist.
     */
    public void setSrplist(List<SrplistBean> srplist) {
        this.srplist = srplist;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public int getTotalshoprate() {
        return totalshoprate;
    }

    public void setTotalshoprate(int totalshoprate) {
        this.totalshoprate = totalshoprate;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Returns null when never set; the lazy defaults live one level down, in
     * ShopdetailBean.getShopbooth.
     */
    public ShopdetailBean getShopdetail() {
        return shopdetail;
    }

    public void setShopdetail(ShopdetailBean shopdetail) {
        this.shopdetail = shopdetail;
    }

    public int getBbsId() {
        return bbsId;
    }

    public void setBbsId(int bbsId) {
        this.bbsId = bbsId;
    }



    public boolean isCanshow() {
        return canshow;
    }

    public void setCanshow(boolean canshow) {
        this.canshow = canshow;
    }

    public int getThanDetail() {
        return thanDetail;
    }

    public void setThanDetail(int thanDetail) {
        this.thanDetail = thanDetail;
    }

    public int getThanArea() {
        return thanArea;
    }

    public void setThanArea(int thanArea) {
        this.thanArea = thanArea;
    }


    /**
     * Entry type of srplist. title, innerType, likeNum and priceType are typed Object, so their
     * runtime type is whatever was assigned and callers must check it before casting. price is
     * kept as a String, not a number.
     */
    public static class SrplistBean {

        private String picture1;
        private String price;
        private String id;
        private boolean like;
        private Object title;
        private Object innerType;
        /**
         * Held as Object, separate from the boolean like, so the two are not derived from each
         * other.
         */
        private Object likeNum;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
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
     * Entry type of shopLicenseImgList, wrapping a single string with no defaulting.
     */
    public static class ShopLicenseImgListBean {

        private String licenseImg;

        public String getLicenseImg() {
            return licenseImg;
        }

        public void setLicenseImg(String licenseImg) {
            this.licenseImg = licenseImg;
        }
    }

    /**
     * Groups the shop record, the booth record, a distance and the product sort list; only the
     * booth getter substitutes a default.
     */
    public static class ShopdetailBean implements Serializable{

        private ShopBean shop;
        /**
         * Typed Object, so a number or a string may be stored; callers must check the type before
         * using it.
         */
        private Object distance;
        private String defaultIntro;
        private ShopboothBean shopbooth;
        /**
         * Returned and stored as given; getProductUserSort can return null.
         */
        private List<ShopdetailBean.ProductUserSortBean> productUserSort;


        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        /**
         * Lazily creates and stores an empty ShopboothBean, so a chained call such as
         * getShopbooth().getBoothno() does not fail on a null booth. The created booth has every
         * String field null until set.
         */
        public ShopdetailBean.ShopboothBean getShopbooth() {
            if(shopbooth==null){
                shopbooth=new ShopdetailBean.ShopboothBean();
            }
            return shopbooth;
        }

        /**
         * Passing null here only clears the field; the next getShopbooth call creates a new empty
         * booth.
         */
        public void setShopbooth(ShopdetailBean.ShopboothBean shopbooth) {
            this.shopbooth = shopbooth;
        }

        public Object getDistance() {
            return distance;
        }

        public void setDistance(Object distance) {
            this.distance = distance;
        }

        public String getDefaultIntro() {
            return defaultIntro;
        }

        public void setDefaultIntro(String defaultIntro) {
            this.defaultIntro = defaultIntro;
        }

        public List<ShopdetailBean.ProductUserSortBean> getProductUserSort() {
            return productUserSort;
        }

        public void setProductUserSort(List<ShopdetailBean.ProductUserSortBean> productUserSort) {
            this.productUserSort = productUserSort;
        }

        /**
         * One product sort entry. typeId is an int while oldTypeId is a String, so the two cannot
         * be compared without conversion.
         */
        public static class ProductUserSortBean implements Serializable{

            private int productNums;
            /**
             * isCheck()/setCheck give the bean property name check, while the field is named
             * isCheck.
             */
            private boolean isCheck;
            private int typeId;
            private String oldTypeId;
            private String orderNo;
            private String typeEnname;
            private String typeName;
            private String userId;

            public int getProductNums() {
                return productNums;
            }

            public void setProductNums(int productNums) {
                this.productNums = productNums;
            }

            /**
             * Returns false for an entry that was never marked, since the field starts false.
             */
            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }

            public int getTypeId() {
                return typeId;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public String getOldTypeId() {
                return oldTypeId;
            }

            public void setOldTypeId(String oldTypeId) {
                this.oldTypeId = oldTypeId;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getTypeEnname() {
                return typeEnname;
            }

            public void setTypeEnname(String typeEnname) {
                this.typeEnname = typeEnname;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        public static class ShopboothBean implements Serializable{
            /**
             * latitude :
             * boothmodel :
             * openTime :
             * boothno :
             * introduce :
             * shopno :
             * longitude :
             */

            private String boothmodel;
            private String boothno;
            /**
             * The gd coordinate pair is what getLatitude and getLongitude return.
             */
            private String gdlatitude;
            private String gdlongitude;
            private String latitude;
            private String longitude;
            private String marketInfo;
            private String marketInfo2;
            private String newMarketInfo;
            private String subindustry;
            private String submarket;
            /**
             * The only numeric field of the booth; it reads 0 when never set.
             */
            private int subfloor;
            private String subindustrystr;

            /**
             * Delegates to getGdlatitude, so callers receive the value stored through
             * setGdlatitude.
             */
            public String getLatitude() {
                return getGdlatitude();
            }

            public String getGdlatitude() {
                return gdlatitude;
            }

            public void setGdlatitude(String gdlatitude) {
                this.gdlatitude = gdlatitude;
            }

            public String getGdlongitude() {
                return gdlongitude;
            }

            public void setGdlongitude(String gdlongitude) {
                this.gdlongitude = gdlongitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            /**
             * Delegates to getGdlongitude, so it returns the value stored through setGdlongitude.
             */
            public String getLongitude() {
                return getGdlongitude();
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            /**
             * Replaces a null boothno with "" and keeps it, so this never returns null and a later
             * null check on the field sees "".
             */
            public String getBoothno() {
                if(boothno==null){
                    boothno="";
                }
                return boothno;
            }

            public void setBoothno(String boothno) {
                this.boothno = boothno;
            }

            public String getBoothmodel() {
                return boothmodel;
            }

            public void setBoothmodel(String boothmodel) {
                this.boothmodel = boothmodel;
            }

            public String getSubindustry() {
                return subindustry;
            }

            public void setSubindustry(String subindustry) {
                this.subindustry = subindustry;
            }

            public String getSubmarket() {
                return submarket;
            }

            public void setSubmarket(String submarket) {
                this.submarket = submarket;
            }

            public int getSubfloor() {
                return subfloor;
            }

            public void setSubfloor(int subfloor) {
                this.subfloor = subfloor;
            }

            public String getSubindustrystr() {
                return subindustrystr;
            }

            public void setSubindustrystr(String subindustrystr) {
                this.subindustrystr = subindustrystr;
            }

            /**
             * Prefers newMarketInfo whenever it is non-null, and copies it into marketInfo.
             * Example: marketInfo "A" and newMarketInfo "B" returns "B", and the field now holds
             * "B". A later setNewMarketInfo(null) still returns "B", and an empty newMarketInfo
             * also replaces marketInfo because only null is checked.
             */
            public String getMarketInfo() {
                if (getNewMarketInfo() != null) {
                    marketInfo = getNewMarketInfo();
                }
                return marketInfo;
            }

            /**
             * A value set here is overwritten on the next getMarketInfo call if newMarketInfo is
             * non-null.
             */
            public void setMarketInfo(String marketInfo) {
                this.marketInfo = marketInfo;
            }

            /**
             * Plain pass-through with no fallback, unlike getMarketInfo.
             */
            public String getMarketInfo2() {
                return marketInfo2;
            }

            public void setMarketInfo2(String marketInfo2) {
                this.marketInfo2 = marketInfo2;
            }

            public String getNewMarketInfo() {
                return newMarketInfo;
            }

            public void setNewMarketInfo(String newMarketInfo) {
                this.newMarketInfo = newMarketInfo;
            }
        }

        /**
         * Shop record. Many of its String getters turn null into a stored default, while others,
         * such as getShopName, getShopId, getEmail and getStatus, return null unchanged, so
         * callers must know which is which.
         */
        public static class ShopBean implements Serializable{

            private String pictureUrlB;
            private String matingService;
            private String videoFaceUrl;
            private int credit;
            private String email;
            /**
             * A double that reads 0.0 when never set.
             */
            private double integrityFraction;
            private String mainProduct;
            private String pictureUrlA;
            private String facebook;
            private String contacter;
            private String submarket;
            private String companyPersonType;
            private String shopName;
            private String userId;
            private String weixin;
            private String shop3dpassword;
            private String companyUrl;
            private String telephone;
            private String shopId;
            private String shop3durl;
            private String qq;
            private String mobile;
            private String videourl;
            private String factoryAddress;
            private String autoInterest;
            private String introduction;
            private String shopImageUrl;
            private String notice;
            private String status;
            private String translatestatus;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTranslatestatus() {
                return translatestatus;
            }

            public void setTranslatestatus(String translatestatus) {
                this.translatestatus = translatestatus;
            }

            /**
             * An int flag that reads 0 when never set.
             */
            private int invoiceFlag;

            public int getInvoiceFlag() {
                return invoiceFlag;
            }

            public void setInvoiceFlag(int invoiceFlag) {
                this.invoiceFlag = invoiceFlag;
            }

            /**
             * Null becomes "" and is stored, so the notice is never null once read.
             */
            public String getNotice() {
                if(notice==null){
                    notice="";
                }
                return notice;
            }

            public String getVideoFaceUrl() {
                return videoFaceUrl;
            }

            public void setVideoFaceUrl(String videoFaceUrl) {
                this.videoFaceUrl = videoFaceUrl;
            }

            /**
             * Unlike the empty-string defaults, a null value here becomes "0" and is stored, and
             * it stays a String rather than a number.
             */
            public String getMatingService() {
                if(matingService==null){
                    matingService="0";
                }
                return matingService;
            }

            public void setMatingService(String matingService) {
                this.matingService = matingService;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }


            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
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

            /**
             * Null becomes "" and is stored.
             */
            public String getContacter() {
                if(contacter==null){
                    contacter="";
                }
                return contacter;
            }

            public void setContacter(String contacter) {
                this.contacter = contacter;
            }

            public int getCredit() {
                return credit;
            }

            public void setCredit(int credit) {
                this.credit = credit;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public double getIntegrityFraction() {
                return integrityFraction;
            }

            public void setIntegrityFraction(double integrityFraction) {
                this.integrityFraction = integrityFraction;
            }

            /**
             * Null becomes "" and is stored, so length and concatenation calls on the result are
             * null-safe.
             */
            public String getIntroduction() {
                if(introduction==null){
                    introduction="";
                }
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getMainProduct() {
                if(mainProduct==null){
                    mainProduct="";
                }
                return mainProduct;
            }

            public void setMainProduct(String mainProduct) {
                this.mainProduct = mainProduct;
            }

            public String getMobile() {
                if(mobile==null){
                    mobile="";
                }
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            /**
             * Falls back to getPictureUrlB when null, which itself yields "" for a null B, and
             * stores the result. Example: A null and B "x" returns "x" and sets A to "x". A later
             * setPictureUrlB("y") leaves A as "x". If both are null, A and B both become "".
             */
            public String getPictureUrlA() {
                if(pictureUrlA==null){
                    pictureUrlA=getPictureUrlB();
                }
                return pictureUrlA;
            }

            public void setPictureUrlA(String pictureUrlA) {
                this.pictureUrlA = pictureUrlA;
            }

            /**
             * Null becomes "" and is stored; getPictureUrlA may read it through its fallback.
             */
            public String getPictureUrlB() {
                if(pictureUrlB==null){
                    pictureUrlB="";
                }
                return pictureUrlB;
            }

            public void setPictureUrlB(String pictureUrlB) {
                this.pictureUrlB = pictureUrlB;
            }

            public String getQq() {
                if(qq==null){
                    qq="";
                }
                return qq;
            }

            public void setQq(String qq) {
                this.qq = qq;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            /**
             * Null becomes "" and is stored, so an unset value reads as an empty string.
             */
            public String getShop3dpassword() {
                if(shop3dpassword==null){
                    shop3dpassword="";
                }
                return shop3dpassword;
            }

            public void setShop3dpassword(String shop3dpassword) {
                this.shop3dpassword = shop3dpassword;
            }

            /**
             * Null becomes "" and is stored.
             */
            public String getShop3durl() {
                if(shop3durl==null){
                    shop3durl="";
                }
                return shop3durl;
            }

            public void setShop3durl(String shop3durl) {
                this.shop3durl = shop3durl;
            }

            public String getTelephone() {
                if(telephone==null){
                    telephone="";
                }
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

            public String getWeixin() {
                if(weixin==null){
                    weixin="";
                }
                return weixin;
            }

            public void setWeixin(String weixin) {
                this.weixin = weixin;
            }

            public String getVideourl() {
                return videourl;
            }

            public void setVideourl(String videourl) {
                this.videourl = videourl;
            }

            /**
             * This shop-level submarket defaults to "", while ShopboothBean keeps its own
             * submarket field whose getter returns null unchanged; the two fields are independent.
             */
            public String getSubmarket() {
                if(submarket==null){
                    submarket="";
                }
                return submarket;
            }

            public void setSubmarket(String submarket) {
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

            public String getAutoInterest() {
                return autoInterest;
            }

            public void setAutoInterest(String autoInterest) {
                this.autoInterest = autoInterest;
            }

            /**
             * Null becomes "" and is stored, so the result is never null.
             */
            public String getShopImageUrl() {
                if(shopImageUrl==null){
                    shopImageUrl="";
                }
                return shopImageUrl;
            }

            public void setShopImageUrl(String shopImageUrl) {
                this.shopImageUrl = shopImageUrl;
            }
        }
    }
}
