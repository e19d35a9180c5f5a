/*
 * Holds one parsed search response: a numeric code and a message, then a data block with a found
 * count and a list of result items. Each item has a product part, a shop part and several untyped
 * parts. Every class is a plain holder with a private field, a getter and a setter per value, and
 * none of them checks or converts what is stored. The list adapter reads the result items and,
 * from each item's product part, the picture, sell price, title, start quantity and metric.
 */
package com.jallatix.jupianyi;

import java.util.List;

public class KuaiJingProBean {

    /**
     * Primitive, so a response without a code reads as 0 rather than null. Nothing here says which
     * values mean success.
     */
    private int code;
    private String message;
    /**
     * Null until set, so any caller reaching into the result list must check it first.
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
        // Stores the message exactly as given, null included.
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own, without an enclosing KuaiJingProBean
     * instance.
     */
    public static class DataBean {

        /**
         * Stored apart from resultlist. Nothing keeps it equal to the list's size, so neither
         * value can be derived from the other.
         */
        private int numfound;
        private List<ResultlistBean> resultlist;

        public int getNumfound() {
            return numfound;
        }

        public void setNumfound(int numfound) {
            this.numfound = numfound;
        }

        /**
         * Returns the stored list itself, not a copy, so handing it to the adapter's setDatas
         * makes both share it. It is null if never set, and the adapter would then fail in
         * getItemCount.
         */
        public List<ResultlistBean> getResultlist() {
            return resultlist;
        }

        /**
         * Stores the given list reference, so a caller who changes that list afterwards changes
         * what getResultlist returns.
         */
        public void setResultlist(List<ResultlistBean> resultlist) {
            this.resultlist = resultlist;
        }

        public static class ResultlistBean {

            /**
             * Typed as Object, so the getter returns whatever was stored without a cast, and a
             * caller has to test the runtime type before using it. The same holds for every other
             * Object field in these classes.
             */
            private Object indexid;
            /**
             * The adapter reads through this for every bound row, so each item shown there must
             * have it set.
             */
            private SearchProductBoBean searchProductBo;
            /**
             * Not read by the adapter. It holds the shop values in their own nested type.
             */
            private SearchShopBoBean searchShopBo;
            private Object searchQiyeBo;
            private Object transactionCountsBo;
            private Object complexSortBo;

            public Object getIndexid() {
                return indexid;
            }

            public void setIndexid(Object indexid) {
                this.indexid = indexid;
            }

            public SearchProductBoBean getSearchProductBo() {
                return searchProductBo;
            }

            /**
             * Replacing this after a row is bound does not redraw that row, because the adapter
             * reads it only in onBindViewHolder.
             */
            public void setSearchProductBo(SearchProductBoBean searchProductBo) {
                this.searchProductBo = searchProductBo;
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

            public Object getTransactionCountsBo() {
                return transactionCountsBo;
            }

            public void setTransactionCountsBo(Object transactionCountsBo) {
                this.transactionCountsBo = transactionCountsBo;
            }

            public Object getComplexSortBo() {
                return complexSortBo;
            }

            public void setComplexSortBo(Object complexSortBo) {
                this.complexSortBo = complexSortBo;
            }

            /**
             * Static nested, like the other holders, so it can be instantiated without an outer
             * instance.
             */
            public static class SearchProductBoBean {

                /**
                 * Identifiers are kept as strings, so they are compared with equals, and leading
                 * zeros or non-digit characters survive unchanged.
                 */
                private String id;
                private String userId;
                private String title;
                private Object newtitle;
                /**
                 * The adapter divides this by 100 for display, so 1999 shows as ¥19.99. As a long,
                 * an absent value reads as 0 and shows as ¥0.00.
                 */
                private long sellPrice;
                /**
                 * Untyped, unlike sellPrice beside it, so its runtime type must be checked before
                 * any arithmetic with it.
                 */
                private Object vipPrice;
                /**
                 * Passed through MyString.getGlideUrl before Glide loads it into the row image.
                 * The adapter does not read picture2.
                 */
                private String picture1;
                private String picture2;
                private Object introduction;
                /**
                 * Kept as a raw long. Nothing here converts it to a date or time.
                 */
                private long updateTime;
                private String priceType;
                private int videoId;
                /**
                 * As a long it is concatenated in the adapter as plain decimal digits, with no
                 * separator or padding, and reads as 0 when absent.
                 */
                private long startNum;
                /**
                 * Appended right after startNum with no space between them.
                 */
                private String metric;
                /**
                 * Its getter is named isIsAd, so JavaBeans introspection reports the property as
                 * isAd.
                 */
                private boolean isAd;
                private int productMode;
                private int innertype;
                /**
                 * en and isEn are two separate flags: isEn() reads en while isIsEn() reads isEn,
                 * and setting one leaves the other untouched.
                 */
                private boolean en;
                private boolean isEn;
                /**
                 * Kept as a raw int with no range check.
                 */
                private int deliveryPromise;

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

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public Object getNewtitle() {
                    return newtitle;
                }

                public void setNewtitle(Object newtitle) {
                    this.newtitle = newtitle;
                }

                public long getSellPrice() {
                    return sellPrice;
                }

                /**
                 * Stores the raw value. The division by 100 happens only at display time in the
                 * adapter.
                 */
                public void setSellPrice(long sellPrice) {
                    this.sellPrice = sellPrice;
                }

                public Object getVipPrice() {
                    return vipPrice;
                }

                public void setVipPrice(Object vipPrice) {
                    this.vipPrice = vipPrice;
                }

                public String getPicture1() {
                    return picture1;
                }

                /**
                 * Any string is accepted, including null. The Glide conversion happens only when a
                 * row is bound.
                 */
                public void setPicture1(String picture1) {
                    this.picture1 = picture1;
                }

                public String getPicture2() {
                    return picture2;
                }

                public void setPicture2(String picture2) {
                    this.picture2 = picture2;
                }

                public Object getIntroduction() {
                    return introduction;
                }

                public void setIntroduction(Object introduction) {
                    this.introduction = introduction;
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

                public int getVideoId() {
                    return videoId;
                }

                public void setVideoId(int videoId) {
                    this.videoId = videoId;
                }

                public long getStartNum() {
                    return startNum;
                }

                /**
                 * Accepts any long, and the adapter prints it as given, so a negative value would
                 * show with a minus sign.
                 */
                public void setStartNum(long startNum) {
                    this.startNum = startNum;
                }

                public String getMetric() {
                    return metric;
                }

                public void setMetric(String metric) {
                    this.metric = metric;
                }

                public boolean isIsAd() {
                    return isAd;
                }

                public void setIsAd(boolean isAd) {
                    this.isAd = isAd;
                }

                public int getProductMode() {
                    return productMode;
                }

                public void setProductMode(int productMode) {
                    this.productMode = productMode;
                }

                public int getInnertype() {
                    return innertype;
                }

                public void setInnertype(int innertype) {
                    this.innertype = innertype;
                }

                /**
                 * Reads the isEn field, not en. See isEn() further down for the other flag.
                 */
                public boolean isIsEn() {
                    return isEn;
                }

                public void setIsEn(boolean isEn) {
                    this.isEn = isEn;
                }

                public int getDeliveryPromise() {
                    return deliveryPromise;
                }

                public void setDeliveryPromise(int deliveryPromise) {
                    this.deliveryPromise = deliveryPromise;
                }

                /**
                 * Reads the en field. Despite its name, it is unrelated to the isEn field returned
                 * by isIsEn().
                 */
                public boolean isEn() {
                    return en;
                }

                public void setEn(boolean en) {
                    this.en = en;
                }
            }

            /**
             * Holds the shop part of a result item. Every value goes in and comes out unchanged,
             * with no validation or conversion in either direction.
             */
            public static class SearchShopBoBean {

                /**
                 * shopId and this userId are separate from the product part's id and userId, and
                 * nothing here ties them together.
                 */
                private String shopId;
                private String userId;
                private String shopName;
                private String mainProduct;
                private String introduction;
                /**
                 * Both times are raw longs that read as 0 when absent. This class fixes no unit
                 * for them.
                 */
                private long createTime;
                private long updateTime;
                /**
                 * Untyped, so whatever list or value was stored is returned as is. Cast it only
                 * after checking its type.
                 */
                private Object boothIds;
                /**
                 * Numeric codes are primitives and read as 0 when absent, which cannot be told
                 * apart from a real 0.
                 */
                private int marketCode;
                private int integrityFraction;
                private Object credit;
                private String subMarket;
                /**
                 * An int, unlike the string subMarket and subIndustry fields beside it.
                 */
                private int subFloor;
                private String subIndustry;
                private String boothNo;
                /**
                 * Picture addresses here are plain strings. Unlike the product picture1, the
                 * adapter loads none of them.
                 */
                private String pictureUrlSa;
                private String pictureUrlA;
                private String passwd3d;
                private String contacter;
                /**
                 * telephone and mobile are distinct fields, each returned exactly as stored, with
                 * no formatting.
                 */
                private String telephone;
                private String mobile;
                private String shopUrlId;
                private String marketDoor;
                private String marketStreet;
                private String boothModel;
                private String boothmodelAB;
                /**
                 * Held as text, so callers must parse it before doing arithmetic, and parsing can
                 * fail on empty or malformed text.
                 */
                private String longitude;
                private String latitude;
                /**
                 * Slogan and factory address are text returned unchanged. The adapter shows
                 * neither.
                 */
                private String slogan;
                private String factoryAddress;
                /**
                 * This pair is untyped, unlike the string longitude and latitude above, so the two
                 * pairs cannot be mixed without conversion.
                 */
                private Object glatitude;
                private Object glongitude;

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

                public Object getCredit() {
                    return credit;
                }

                public void setCredit(Object credit) {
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

                public Object getGlatitude() {
                    return glatitude;
                }

                public void setGlatitude(Object glatitude) {
                    this.glatitude = glatitude;
                }

                public Object getGlongitude() {
                    return glongitude;
                }

                /**
                 * Like every setter here, it stores the reference it gets without copying, so
                 * later changes to a mutable object show through the getter.
                 */
                public void setGlongitude(Object glongitude) {
                    this.glongitude = glongitude;
                }
            }
        }
    }
}
